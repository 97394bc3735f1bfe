/*
 * ResultParser that builds a Document from a JSON reply whose code is 1, taking articleId, token
 * and updateTime from its data object and converting the date with AppUtils.parseDate.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.request.base.ResultParser;
import com.galravia.android.meet.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DocumentJsonParser implements ResultParser {
    final ArticleRequest owner;

    DocumentJsonParser(ArticleRequest owner) {
        this.owner = owner;
    }

    // Returns null unless the response code is 1 and the data parses completely.
    public Document parseDocument(String jsonString) {

        Document document = null;
        try {
            // Any JSONException from here on, such as a missing data, articleId, updateTime or
            // token key, is printed and leaves the result null.
            JSONObject object = new JSONObject(jsonString);
            int code = object.getInt("code");
            if (code == 1) {
                Document parsed = new Document();
                JSONObject data = object.getJSONObject("data");
                final int articleId = data.getInt("articleId");
                String publishDate = data.getString("updateTime");
                final String token = data.getString("token");
                parsed.setArticleId(articleId);
                parsed.setToken(token);
                parsed.setPublishDate(AppUtils.parseDate(publishDate));
                // Assigned only after every field is read, so no partly filled Document is
                // returned; for example, code 1 with articleId 12 yields a Document with id 12.
                document = parsed;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return document;
    }

    @Override
    public Object parse(String jsonString) {
        return parseDocument(jsonString);
    }
}
