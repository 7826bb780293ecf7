package com.belbevia.xiaopengdayou.domain;

/**
 * An article of a category list or of the article search: the same article row (news_id, title,
 * banner, like_count, cate_name) as Article.
 */
public class CateArticle extends Article {
}
