package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * The PackageProfile class encapsulates the response elements corresponding to the package profile which contains the Package Code, <br>
 * Icon URL of the package and the Package Description. It defines Setter and Getter methods for the response elements.
 *  
 */
public class PackageProfile extends JsonBean
{
    /**
     * Read-only bean: parseJson fills these fields and packJson writes nothing.
     */
    private String packageProfileID;    //packageProfileID
    private String pictureURL;          //pictureURL
    private String description;         //description
   
    /** checks the description 
    * 
    * @return description  
    */
    public String getDescription()
    {
        return description;
    }
    
    /** checks the packageProfileID  
     * 
     * @return packageProfileID
     */
    public String getPackageProfileID()
    {
        return packageProfileID;
    }

    /** checks the pictureURL
     * 
     * @return pictureURL
     */
    public String getPictureURL()
    {
        return pictureURL;
    }
    
    @Override
    public JsonObject packJson(){return null;};
    
    /**
     * Parse the JsonObject
     */
    @Override
    public void parseJson(JsonObject jsonObj)
            throws JsonException
    {
        // A null object is ignored; absent keys keep their current values.
        if(jsonObj == null)
        {
        	return ;
        }

        if(jsonObj.has("packageProfileID"))
        {
            packageProfileID = jsonObj.getString("packageProfileID");
        }
        if(jsonObj.has("pictureURL"))
        {
            pictureURL = jsonObj.getString("pictureURL");
        }

        if(jsonObj.has("description"))
        {
            description = jsonObj.getString("description");
        }	
    }

    /**
     * Sets the description 
     * 
     * @param description
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Sets the packageProfileID
     * 
     * @param packageProfileID 
     */
    public void setPackageProfileID(String packageProfileID)
    {
        this.packageProfileID = packageProfileID;
    }
    
    /**
     * Sets the pictureURL
     * 
     * @param pictureURL
     */
    public void setPictureURL(String pictureURL)
    {
        this.pictureURL = pictureURL;
    }
    
    @Override
    public String toString()
    {
        return "PackageProfile [packageProfileID=" + packageProfileID
            + ",pictureURL =" + pictureURL
            + ",description=" + description
            + "]";
    }
}
