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
        JsonObject json = new JsonObject();

        // Null fields are passed to put unchanged; how they appear in the output depends on the
        // JsonObject implementation.
        json.put("memScore", this.memScore);
        json.put("memLevel", this.memLevel);
        json.put("status", this.status);
        json.put("oprTime", this.oprTime);
        json.put("updateTime", this.updateTime);

        return json;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {
        if (json == null) {
            return;
        }

        // Fields missing from the input keep their current values.
        if (json.has("memScore")) {
            this.memScore = json.getString("memScore");
        }

        if (json.has("memLevel")) {
            this.memLevel = json.getString("memLevel");
        }

        if (json.has("status")) {
            this.status = json.getString("status");
        }

        if (json.has("oprTime")) {
            this.oprTime = json.getString("oprTime");
        }

        if (json.has("updateTime")) {
            this.updateTime = json.getString("updateTime");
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
