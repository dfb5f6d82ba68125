/*
 * Parses the queryProjectInfo reply: parseJson walks the projectInfos array and turns each element
 * into a ProjectInfo, kept in projectList in array order.
 */
package com.huawei.musicsdk.request.hotsing.queryprojectinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ProjectInfo;

import java.util.Vector;

public class QueryProjectInfoRsp extends BaseResponse
{
    private static final String TAG = "QueryProjectInfoRsp";

    /**
     * Holds ProjectInfo elements and stays null until a reply with a non-empty projectInfos array
     * is parsed.
     */
    private Vector projectList;

    /**
     * @return projectList
     */
    public Vector getProjectList()
    {
        return projectList;
    }

    /**
     * @param projectList projectList
     */
    public void setProjectList(Vector projectList)
    {
        this.projectList = projectList;
    }

    /**
     * parseJson
     * 
     * @param jsonObject JsonObject
     * @throws JsonException JsonException
     */
    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException
    {
        if (jsonObject == null)
        {
            // A null body is logged and ignored, and projectList is left unchanged.
            Logger2.logWarn(TAG, "parseJosn(), jsonObjcet == null");
            return;
        }
        if (jsonObject.has("projectInfos"))
        {
            JsonArray jsonArray = jsonObject.getJsonArray("projectInfos");
            // An absent, null or empty array skips the loop, so any earlier list is kept. A
            // three-element array yields a three-element Vector.
            if ((jsonArray != null) && (jsonArray.length() > 0))
            {
                projectList = new Vector();
                for (int index = 0; index < jsonArray.length(); index += 1)
                {
                    JsonObject projectInfoJson = jsonArray.getJsonObject(index);
                    ProjectInfo projectInfo = new ProjectInfo();
                    // Each element is parsed by ProjectInfo itself. A JsonException from it
                    // propagates out of parseJson and leaves the list partly filled.
                    projectInfo.parseJson(projectInfoJson);
                    projectList.addElement(projectInfo);
                }
            }
        }

    }

    @Override
    public String toString()
    {
        return "QueryProjectInfoRsp [projectList =" + projectList + "]";
    }
}
