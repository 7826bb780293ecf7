/*
 * Serializable wrapper around one list of CateArticle entries, which stays null until setList is
 * called.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;
import java.util.List;

public class CateArticleList implements Serializable
{
    private List<CateArticle> list;

    public List<CateArticle> getList()
    {
        return list;
    }

    public void setList(List<CateArticle> list)
    {
        this.list = list;
    }

}
