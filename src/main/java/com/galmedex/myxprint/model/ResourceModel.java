/*
 * Getters only: the fields are set directly by the JSON reader, and content holds the category's
 * image URLs in their file order.
 */
package com.galmedex.myxprint.model;

import java.util.List;

/**
 * 资源页的一个分类：resource.json 里的中英文菜单名和该分类的图片地址
 */
public class ResourceModel {

    private String menuName;
    private String menuEnName;
    private List<String> content;

    public String getMenuName() {
        return menuName;
    }

    public String getMenuEnName() {
        return menuEnName;
    }

    public List<String> getContent() {
        return content;
    }
}
