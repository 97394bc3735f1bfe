/*
 * ResultParser that hands the raw JSON string to the owning ArticleRequest's parseArticle, so the
 * parsing rules live in that class.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.request.base.ResultParser;

class ArticleParser implements ResultParser {




    final ArticleRequest owner;

    ArticleParser(ArticleRequest owner) {
        this.owner = owner;
    }

    public Article parseArticle(String jsonString) {
      return owner.parseArticle(jsonString);
    }

    @Override
    public Object parse(String jsonString) {
        // Widens the Article to Object to fit the ResultParser contract.
        return parseArticle(jsonString);
    }
}
