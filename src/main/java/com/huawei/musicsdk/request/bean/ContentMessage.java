package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * Read-only message bean. Only parseJson fills it, and packJson yields null.
 */
public class ContentMessage extends JsonBean {
    /**
     * 艺人
     */
    private String author;
    /**
     * 跟帖内容
     */
    private String commentContent;
    /**
     * 所评论的内容类型
     */
    private String contentType;
    /**
     * 封面URL
     */
    private String headerCover;
    /**
     * 艺人昵称
     */
    private String name;
    /**
     * 原跟帖
     */
    private String originComment;
    /**
     * 跟帖推荐理由
     */
    private String pushComment;
    /**
     * 标题
     */
    private String title;

    /**
     * @return the author
     */
    public String getAuthor() {
        return author;
    }

    /**
     * @return the commentContent
     */
    public String getCommentContent() {
        return commentContent;
    }

    /**
     * @return the contentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @return the headerCover
     */
    public String getHeaderCover() {
        return headerCover;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the originComment
     */
    public String getOriginComment() {
        return originComment;
    }

    /**
     * @return the pushComment
     */
    public String getPushComment() {
        return pushComment;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns null, so this bean cannot be sent in a request body. Callers that pack it must check
     * for null.
     */
    @Override
    public JsonObject packJson() {
        return null;
    }

    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException {
        // A null object is ignored, and every field keeps its prior value.
        if (jsonObj == null) {
            return;
        }

        // Each key is read independently of the others. Missing keys are skipped rather than
        // cleared, so the order of these checks does not matter.
        if (jsonObj.has("originComment")) {
            originComment = jsonObj.getString("originComment");
        }
        if (jsonObj.has("name")) {
            name = jsonObj.getString("name");
        }
        if (jsonObj.has("author")) {
            author = jsonObj.getString("author");
        }
        if (jsonObj.has("headerCover")) {
            headerCover = jsonObj.getString("headerCover");
        }
        if (jsonObj.has("commentContent")) {
            commentContent = jsonObj.getString("commentContent");
        }
        if (jsonObj.has("contentType")) {
            contentType = jsonObj.getString("contentType");
        }
        if (jsonObj.has("title")) {
            title = jsonObj.getString("title");
        }
        if (jsonObj.has("pushComment")) {
            pushComment = jsonObj.getString("pushComment");
        }
    }

    /**
     * @param author the author to set
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * @param commentContent the commentContent to set
     */
    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    /**
     * @param contentType the contentType to set
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * @param headerCover the headerCover to set
     */
    public void setHeaderCover(String headerCover) {
        this.headerCover = headerCover;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param originComment the originComment to set
     */
    public void setOriginComment(String originComment) {
        this.originComment = originComment;
    }

    /**
     * @param pushComment the pushComment to set
     */
    public void setPushComment(String pushComment) {
        this.pushComment = pushComment;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
