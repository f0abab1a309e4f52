/*
 * Keeps one shared instance that drives a platform SpeechRecognizer tied to the last context
 * passed to getInstance. The recognizer reports through the listener field, which forwards only
 * the first candidate of the final result to the RecognitionResultLister. Errors are only logged,
 * and partial results are ignored. Callers call getInstance, set a lister, then call start and
 * stop.
 */
package com.galmedex.label.manaegr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.ArrayList;

/**
 * Speech to text through Android's SpeechRecognizer: start listens, stop ends the speech, and
 * each recognised text goes to the RecognitionResultLister.
 */
public class VoiceManager {
    private static final String TAG = VoiceManager.class.getSimpleName();
    private static VoiceManager instance;
    private Context context;
    private SpeechRecognizer speechRecognizer;
    private RecognitionResultLister recognitionResultLister;

    public interface RecognitionResultLister {
        void callResult(String result);
    }

    private VoiceManager() {
    }

    /**
     * The recognizer belongs to the given screen; a new screen gets a new recognizer.
     */
    public static VoiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceManager();
        }
        // Contexts are compared by identity. A different one destroys the old recognizer and
        // creates a new one, while the lister set earlier stays in place.
        if (instance.context != context) {
            if (instance.speechRecognizer != null) {
                instance.speechRecognizer.destroy();
            }
            instance.context = context;
            instance.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
            // listener is an instance field, so it is already set by the time the constructor
            // returns.
            instance.speechRecognizer.setRecognitionListener(instance.listener);
        }
        return instance;
    }

    public void setRecognitionResultLister(RecognitionResultLister recognitionResultLister) {
        this.recognitionResultLister = recognitionResultLister;
    }

    public void start() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The calling package identifies the app to the recognition service.
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        speechRecognizer.startListening(intent);
    }

    public void stop() {
        // Ends the capture; the final text still arrives later through onResults, not from this
        // call.
        speechRecognizer.stopListening();
    }

    private final RecognitionListener listener = new RecognitionListener() {
        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (texts != null && !texts.isEmpty() && recognitionResultLister != null) {
                recognitionResultLister.callResult(texts.get(0));
            }
        }

        @Override
        public void onError(int error) {
            // The lister is not called on error, so a caller waiting for a result gets nothing.
            Log.e(TAG, "onError: " + error);
        }

        // The remaining callbacks are required by RecognitionListener and do nothing here.
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };
}
