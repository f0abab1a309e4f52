/*
 * Holds one list row's document name and path, along with its size and modified time already
 * turned into text; all are strings set through setters.
 */
package com.galmedex.myxprint.model;

/**
 * A document file found on the phone, as listed by WordActivity. The list is kept newest first:
 * the modified time is written as "yyyy-MM-dd HH:mm:ss", so comparing the text orders by time.
 */
public class Word implements Comparable<Word> {
    private String wordName;
    private String wordPath;
    private String wordSize;
    private String wordModifiedTime;

    public String getWordName() {
        return wordName;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public String getWordPath() {
        return wordPath;
    }

    public void setWordPath(String wordPath) {
        this.wordPath = wordPath;
    }

    public String getWordSize() {
        return wordSize;
    }

    public void setWordSize(String wordSize) {
        this.wordSize = wordSize;
    }

    public String getWordModifiedTime() {
        return wordModifiedTime;
    }

    public void setWordModifiedTime(String wordModifiedTime) {
        this.wordModifiedTime = wordModifiedTime;
    }

    @Override
    public int compareTo(Word o) {
        // The arguments are reversed, comparing the other row's time with this one's, so sorting
        // puts the later time first and equal times compare equal. Both times must be set before
        // sorting, as the text is compared directly.
        return o.wordModifiedTime.compareTo(wordModifiedTime);
    }
}
