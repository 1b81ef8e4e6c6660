/*
 * Immutable value for one form category holding its type, id and display name, all set once in the
 * constructor. CategoryAdapter shows only the name.
 */
package com.lorsatix.mplus.fatima.model;

/**
 * 서식 분류 한 건 (구분, 아이디, 이름).
 */
public class CategoryVO {

    private String categoryType = "";
    private String categoryId = "";
    private String categoryName = "";

    /**
     * Arguments replace the "" defaults as given, so a null argument leaves the field null.
     */
    public CategoryVO(String categoryType, String categoryId, String categoryName) {
        this.categoryType = categoryType;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
