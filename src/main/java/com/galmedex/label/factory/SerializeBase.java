/*
 * Keeps a list of serial texts for a label field and steps through them, so each print can take
 * the next value. nextSerialize and lastSerialize move a shared cursor, currentPosition, one step
 * and clamp it to the list, and restoreSerialize puts it back at the start. When the list is
 * empty, the values come from base instead. save writes the texts, type and column name to JSON,
 * and getTextsByJSONObject rebuilds a concrete subclass from that JSON. Listeners are told when
 * the column name or the data-serialize flag changes.
 */
package com.galmedex.label.factory;

import com.galmedex.label.Interface.NextSerialize;
import com.galmedex.label.utils.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SerializeBase implements NextSerialize {
    public static class SerializeType{
        public static int NUMBER_CHANGE=1;
        public static int FILE_CHANGE=2;
        public static int NO=3;
    }
    /**
     * When true, base holds a value that TimeUtils accepts as a date; setBase sets this flag.
     */
    protected boolean isDataSerialize = false;
    protected String columnName="无";
    private int type= SerializeType.NO;
    /**
     * Index into texts for the current value. nextSerialize adds one before it reads, so after a
     * restore the first call lands on index 1.
     */
    protected int currentPosition=0;
    protected String base;
    protected String currentText=null;
    protected List<String> texts=new ArrayList<>();
    protected ColumnNameChangLister columnNameChangLister;
    protected SerializeDataChangLister serializeDataChangLister;
    public boolean isDataSerialize() {
        return isDataSerialize;
    }
    public void changDataSerialize() {
        setDataSerialize(!isDataSerialize);
    }
    /**
     * Every change of the flag goes to the listener, even when the value is the same as before.
     */
    public void setDataSerialize(boolean dataSerialize) {
        isDataSerialize = dataSerialize;
        if (serializeDataChangLister!=null){
            serializeDataChangLister.chang(isDataSerialize);
        }
    }
    public interface ColumnNameChangLister{
        void chang(String columnName);
    }
    public interface SerializeDataChangLister{
        void chang(boolean isSerialize);
    }
    public void setColumnNameChangLister(ColumnNameChangLister columnNameChangLister) {
        this.columnNameChangLister = columnNameChangLister;
    }

    public void setSerializeDataChangLister(SerializeDataChangLister serializeDataChangLister) {
        this.serializeDataChangLister = serializeDataChangLister;
    }

    protected abstract void chang(Object... objects) throws IOException;
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
    public String getColumnName() {
        return columnName;
    }

    public void setBase(String base) {
        this.base = base;
        // The data-serialize flag follows the new base value, so changing base can fire the
        // serialize listener.
        setDataSerialize(TimeUtils.isValidDate(base));
    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getChangNumber(){
        if (texts==null) return 0;
        return texts.size();
    }
    /**
     * Gives the step between the first two texts. Dates are compared by dateToStamp, with the
     * difference divided by 1000; for example "5","8" gives 3. A list with one entry, or texts
     * that don't parse, throw inside the try and give 0.
     */
    public int getChangAmount(){
        if (texts==null||texts.size()<1) return 0;
        try {
            if (TimeUtils.isValidDate(texts.get(0))){
                Long secondStamp = TimeUtils.dateToStamp(texts.get(1));
                Long firstStamp = TimeUtils.dateToStamp(texts.get(0));
                return (int) ((secondStamp-firstStamp)/1000);
            }
            return Integer.valueOf(texts.get(1))-Integer.valueOf(texts.get(0));
        } catch (Exception e) {
            return 0;
        }
    }
    public void save(JSONObject jsonObject) throws JSONException {
        List<String> savedTexts = getTexts();
        // The "serialize" key is written only for a non-empty list. An object with no texts
        // therefore reads back as null from getTextsByJSONObject.
        if (savedTexts!=null&&savedTexts.size()>0){
            JSONArray array=new JSONArray();
            for (int i = 0; i < savedTexts.size(); i++) {
                array.put(savedTexts.get(i));
            }
            jsonObject.put("serialize", array);
        }
        jsonObject.put("serializeType",type);
        jsonObject.put("columnName",columnName);
    }
    /**
     * Returns null when "serialize" is absent, or when the type is neither NUMBER_CHANGE nor
     * FILE_CHANGE (NO is the default if "serializeType" is missing).
     */
    public static SerializeBase getTextsByJSONObject(JSONObject jsonObject) throws  JSONException{
        if (jsonObject.has("serialize")) {
            int serializeType= SerializeType.NO;
            JSONArray textsArray = jsonObject.getJSONArray("serialize");
            List<String> texts=new ArrayList<>(textsArray.length());
            for (int i = 0; i < textsArray.length(); i++) {
                texts.add(textsArray.getString(i));
            }
            if (jsonObject.has("serializeType")){
                serializeType=jsonObject.getInt("serializeType");
            }
            String columnName="无";
            if (jsonObject.has("columnName")){
                columnName=jsonObject.getString("columnName");
            }
            SerializeBase object=NewSerializeByType(serializeType);
            if (object!=null){
                object.setTexts(texts);
                object.setType(serializeType);
                object.setColumnName(columnName);
            }
            return object;
        }
        return null;
    }
    /**
     * Only the two known type codes give an instance; any other code gives null.
     */
    private static SerializeBase NewSerializeByType(int serializeType){
        if (serializeType==SerializeType.NUMBER_CHANGE){
            return new ContentChangeSerializeFactory(SerializeType.NUMBER_CHANGE);
        }
        if (serializeType==SerializeType.FILE_CHANGE){
            return new FileChangeSerializeFactory();
        }
        return null;
    }
    public SerializeBase setTexts(List<String> texts) {
        this.texts = texts;
        return this;
    }
    public List<String> getTexts() {
        return texts;
    }
    @Override
    public String nextSerialize() {
        // Move first, then clamp. With three texts, repeated calls give indexes 1, 2, 2, 2…
        currentPosition+=1;
        if (texts!=null&&texts.size()>0){
            if (currentPosition>texts.size()-1){
                currentPosition=texts.size()-1;
            }
            if (currentPosition<0){
                currentPosition=0;
            }
            currentText=texts.get(currentPosition);
            return currentText;
        }else{
            // With no texts, the cursor still moves, but the value shown is base as a string.
            return String.valueOf(base);
        }
    }

    @Override
    public String lastSerialize() {
        // This mirrors nextSerialize: step back, then clamp at 0. From index 2 it gives 1, 0, 0…
        currentPosition-=1;
        if (texts!=null&&texts.size()>0){
            if (currentPosition>texts.size()-1){
                currentPosition=texts.size()-1;
            }
            if (currentPosition<0){
                currentPosition=0;
            }
            currentText=texts.get(currentPosition);
            return currentText;
        }else{
            return String.valueOf(base);
        }
    }

    @Override
    public String restoreSerialize() {
        // Resets the cursor so the next nextSerialize returns the second entry.
        if (texts!=null&&texts.size()>0){
            currentPosition=0;
            currentText=texts.get(currentPosition);
            return currentText;
        }else {
            // With no texts, this returns a fixed placeholder instead of base.
            currentText="123456";
            return currentText;
        }
    }
}
