/*
 * ResultParser that reads a JSON reply into a Document: it checks the top-level code and, when it
 * is 1, copies articleId and token from the data object and converts updateTime with
 * AppUtils.parseDate.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.request.base.ResultParser;
import com.galravia.android.meet.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DocumentFetchParser implements ResultParser {

    final ArticleRequest owner;

    DocumentFetchParser(ArticleRequest owner) {
        this.owner = owner;
    }

    // Returns null unless the response code is 1 and the data parses completely.
    public Document parseDocument(String jsonString) {

        Document document = null;
        try {
            JSONObject object = new JSONObject(jsonString);
            // A missing code key throws JSONException, which is caught below, so the result stays
            // null.
            int code = object.getInt("code");
            if (code == 1) {
                // The Document is filled in a local variable and assigned only at the end, so a
                // JSONException partway leaves document null rather than half built.
                Document parsed = new Document();
                JSONObject data = object.getJSONObject("data");
                final int articleId = data.getInt("articleId");
                String publishDate = data.getString("updateTime");
                final String token = data.getString("token");
                parsed.setArticleId(articleId);
                parsed.setToken(token);
                // Example: {"code":1,"data":{"articleId":5,...}} gives a Document with articleId
                // 5, while {"code":0} returns null without reading data.
                parsed.setPublishDate(AppUtils.parseDate(publishDate));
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
