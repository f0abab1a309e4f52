/*
 * Name and id are fixed at construction. Both flags start false and change only through their
 * setters, so a row's state is changed by updating the same object.
 */
package com.galmedex.myxprint.model;

/**
 * A row of the language list: the name, its id, whether the row is picked and whether it is the
 * language in effect.
 */
public class LanguageModel {

    private final String languageName;
    private final int languageId;
    private boolean selected;
    private boolean selectedLanguage;

    public LanguageModel(String languageName, int languageId) {
        this.languageName = languageName;
        this.languageId = languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public int getLanguageId() {
        return languageId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectedLanguage(boolean selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }
}
