/*
 * Serializable wrapper around one list of ArticleCate entries. The list stays null until
 * setArticle_cate is called, and the getter returns that same list.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;
import java.util.List;

public class ArticleCates implements Serializable
{
    private List<ArticleCate> article_cate;

    public List<ArticleCate> getArticle_cate()
    {
        return article_cate;
    }

    public void setArticle_cate(List<ArticleCate> article_cate)
    {
        this.article_cate = article_cate;
    }

}
