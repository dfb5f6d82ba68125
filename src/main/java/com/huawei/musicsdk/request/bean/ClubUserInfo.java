package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 用户聚星信息
 */
public class ClubUserInfo extends JsonBean {

    /** 用户积分 */
    private String memScore;

    /** 用户等级 */
    private String memLevel;

    /** 用户状态 */
    private String status;

    /** 用户最后一次操作时间 */
    private String oprTime;

    /** 记录修改时间 */
    private String updateTime;

    /**
     * {@inheritDoc}
     */
    @Override
    public JsonObject packJson() throws JsonException {
        // The only bean in this group that serializes; it writes all five fields under the same
        // keys parseJson reads, so a pack/parse round trip keeps the values.
        JsonObject localJsonObject = new JsonObject();

        // Null fields are passed to put unchanged; how they appear in the output depends on the
        // JsonObject implementation.
        localJsonObject.put("memScore", this.memScore);
        localJsonObject.put("memLevel", this.memLevel);
        localJsonObject.put("status", this.status);
        localJsonObject.put("oprTime", this.oprTime);
        localJsonObject.put("updateTime", this.updateTime);

        return localJsonObject;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JsonObject paramJsonObject) throws JsonException {
        if (paramJsonObject == null) {
            return;
        }

        // Fields missing from the input keep their current values.
        if (paramJsonObject.has("memScore")) {
            this.memScore = paramJsonObject.getString("memScore");
        }

        if (paramJsonObject.has("memLevel")) {
            this.memLevel = paramJsonObject.getString("memLevel");
        }

        if (paramJsonObject.has("status")) {
            this.status = paramJsonObject.getString("status");
        }

        if (paramJsonObject.has("oprTime")) {
            this.oprTime = paramJsonObject.getString("oprTime");
        }

        if (paramJsonObject.has("updateTime")) {
            this.updateTime = paramJsonObject.getString("updateTime");
        }
    }

    /**
     * @return Returns the memScore.
     */
    public String getMemScore() {
        return memScore;
    }

    /**
     * @param memScore
     *            The memScore to set.
     */
    public void setMemScore(String memScore) {
        this.memScore = memScore;
    }

    /**
     * @return Returns the memLevel.
     */
    public String getMemLevel() {
        return memLevel;
    }

    /**
     * @param memLevel
     *            The memLevel to set.
     */
    public void setMemLevel(String memLevel) {
        this.memLevel = memLevel;
    }

    /**
     * @return Returns the status.
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status
     *            The status to set.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return Returns the oprTime.
     */
    public String getOprTime() {
        return oprTime;
    }

    /**
     * @param oprTime
     *            The oprTime to set.
     */
    public void setOprTime(String oprTime) {
        this.oprTime = oprTime;
    }

    /**
     * @return Returns the updateTime.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * @param updateTime
     *            The updateTime to set.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "ClubUserInfo [memScore=" + memScore + ", memLevel=" + memLevel + ", status=" + status + ", oprTime="
                + oprTime + ", updateTime=" + updateTime + "]";
    }

}
