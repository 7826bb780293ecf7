package com.belbevia.xiaopengdayou.domain;

/**
 * An article of the user's liked articles: the same article row (news_id, title, banner,
 * like_count, cate_name) as Article.
 */
public class MyFavArticleList extends Article {
}
