package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * Response bean for one comment. Every field stays null until parseJson finds its key, so callers
 * must handle null for anything the server left out.
 */
public class CommentInfo extends JsonBean {
    /**
     * 评论内容
     */
    private String commentContent;
    /**
     * 评论ID
     */
    private String commentID;
    /**
     * 评论分数
     */
    private String commentScore;
    /**
     * 所评论的内容ID
     */
    private String contentID;
    /**
     * 所评论的内容类型
     */
    private String contentType;
    /**
     * 头像图片URL
     */
    private String headFigureURL;
    /**
     * 发布时间
     */
    private String joinUGCTime;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 原跟帖内容
     */
    private com.huawei.musicsdk.request.bean.CommentInfo parentComment;
    /**
     * 父评论ID
     */
    private String parentCommentID;
    /**
     * 被赞次数
     */
    private String praiseTimes;
    /**
     * 记录时间
     */
    private String recordTime;
    /**
     * 内容关系
     */
    private UserContentRelation relation;
    /**
     * 状态
     */
    private String status;

    /**
     * 发表人
     */
    private UserID userID;

    /**
     * @return the commentContent
     */
    public String getCommentContent() {
        return commentContent;
    }

    /**
     * @return the commentID
     */
    public String getCommentID() {
        return commentID;
    }

    /**
     * @return the commentScore
     */
    public String getCommentScore() {
        return commentScore;
    }

    /**
     * @return the contentID
     */
    public String getContentID() {
        return contentID;
    }

    /**
     * @return the contentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @return the headFigureURL
     */
    public String getHeadFigureURL() {
        return headFigureURL;
    }

    /**
     * @return the joinUGCTime
     */
    public String getJoinUGCTime() {
        return joinUGCTime;
    }

    /**
     * @return the nickName
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * @return the parentComment
     */
    public CommentInfo getParentComment() {
        return parentComment;
    }

    /**
     * @return the parentCommentID
     */
    public String getParentCommentID() {
        return parentCommentID;
    }

    /**
     * @return the praiseTimes
     */
    public String getPraiseTimes() {
        return praiseTimes;
    }

    /**
     * @return the recordTime
     */
    public String getRecordTime() {
        return recordTime;
    }

    /**
     * @return the relation
     */
    public UserContentRelation getRelation() {
        return relation;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return the userID
     */
    public UserID getUserID() {
        return userID;
    }

    /**
     * Returns null rather than an object, so this bean can be read from JSON but never serialized
     * back. A caller that packs it must check for null.
     */
    @Override
    public JsonObject packJson() {
        return null;
    }


    /**
     * from json
     */
    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException {

        // A null object leaves every field untouched instead of throwing, so parsing a missing
        // sub-object is a no-op.
        if (jsonObj == null) {
            return;
        }

        // Each key is copied only when present. A key that is absent keeps whatever value the
        // field already held, so reusing one instance across responses can mix old and new data.
        if (jsonObj.has("commentID")) {
            commentID = jsonObj.getString("commentID");
        }

        if (jsonObj.has("contentType")) {
            contentType = jsonObj.getString("contentType");
        }

        if (jsonObj.has("contentID")) {
            contentID = jsonObj.getString("contentID");
        }

        if (jsonObj.has("commentContent")) {
            commentContent = jsonObj.getString("commentContent");
        }

        // A fresh UserID is created whenever the key exists. If its value is not an object,
        // UserID.parseJson receives whatever getJsonObject returns for it.
        if (jsonObj.has("userID")) {
            userID = new UserID();
            JsonObject jsonUID = jsonObj.getJsonObject("userID");
            userID.parseJson(jsonUID);
        }

        if (jsonObj.has("recordTime")) {
            recordTime = jsonObj.getString("recordTime");
        }

        if (jsonObj.has("commentScore")) {
            commentScore = jsonObj.getString("commentScore");
        }
        if (jsonObj.has("nickName")) {
            nickName = jsonObj.getString("nickName");
        }

        if (jsonObj.has("headFigureURL")) {
            headFigureURL = jsonObj.getString("headFigureURL");
        }

        if (jsonObj.has("praiseTimes")) {
            praiseTimes = jsonObj.getString("praiseTimes");
        }

        if (jsonObj.has("joinUGCTime")) {
            joinUGCTime = jsonObj.getString("joinUGCTime");
        }

        if (jsonObj.has("parentCommentID")) {
            parentCommentID = jsonObj.getString("parentCommentID");
        }

        // The JSON key is userContentRelation, not relation. Renaming either side breaks the
        // mapping silently, because an absent key is simply skipped.
        if (jsonObj.has("userContentRelation")) {
            JsonObject joCR = jsonObj.getJsonObject("userContentRelation");
            relation = new UserContentRelation();
            relation.parseJson(joCR);
        }

        // The parent comment is parsed recursively with the same rules. Nesting depth is bounded
        // only by the input, so each nested level adds one stack frame.
        if (jsonObj.has("parentComment")) {
            JsonObject joPC = jsonObj.getJsonObject("parentComment");
            parentComment = new CommentInfo();
            parentComment.parseJson(joPC);
        }

        if (jsonObj.has("status")) {
            status = jsonObj.getString("status");
        }
    }

    /**
     * @param commentContent the commentContent to set
     */
    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    /**
     * @param commentID the commentID to set
     */
    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    /**
     * @param commentScore the commentScore to set
     */
    public void setCommentScore(String commentScore) {
        this.commentScore = commentScore;
    }

    /**
     * @param contentID the contentID to set
     */
    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    /**
     * @param contentType the contentType to set
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * @param headFigureURL the headFigureURL to set
     */
    public void setHeadFigureURL(String headFigureURL) {
        this.headFigureURL = headFigureURL;
    }

    /**
     * @param joinUGCTime the joinUGCTime to set
     */
    public void setJoinUGCTime(String joinUGCTime) {
        this.joinUGCTime = joinUGCTime;
    }

    /**
     * @param nickName the nickName to set
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * @param parentComment the parentComment to set
     */
    public void setParentComment(CommentInfo parentComment) {
        this.parentComment = parentComment;
    }

    /**
     * @param parentCommentID the parentCommentID to set
     */
    public void setParentCommentID(String parentCommentID) {
        this.parentCommentID = parentCommentID;
    }

    /**
     * @param praiseTimes the praiseTimes to set
     */
    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    /**
     * @param recordTime the recordTime to set
     */
    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * @param relation the relation to set
     */
    public void setRelation(UserContentRelation relation) {
        this.relation = relation;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param userID the userID to set
     */
    public void setUserID(UserID userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        // parentComment is printed through its own toString, so a chain of parents prints in full
        // inside this string.
        return "CommentInfo [commentID=" + commentID + ", contentType="
                + contentType + ", contentID=" + contentID + ", commentContent="
                + commentContent + ", recordTime=" + recordTime + ", userID="
                + userID + ", commentScore=" + commentScore + ", nickName="
                + nickName + ", headFigureURL=" + headFigureURL
                + ", parentComment=" + parentComment + ", joinUGCTime="
                + joinUGCTime + ", parentCommentID=" + parentCommentID
                + ", praiseTimes=" + praiseTimes + ", relation=" + relation
                + ", status=" + status + "]";
    }

}
