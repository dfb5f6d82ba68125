package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.OneToAny;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;
import com.huawei.softclient.common.xml.Element;

import java.io.Serializable;
import java.util.List;

/**
 * class to save music product info.
 */
@Table(name = {
        MusicProduct.MY_FAVOURITE_PRODUCT_TABLE_NAME, MusicProduct.MY_PRODUCT_PLAYLIST_TABLE_NAME,
        MusicProduct.HOT_PRODUCT_TABLE_NAME, MusicProduct.MY_SELF_LIST_TABLE_NAME,
        MusicProduct.THEME_DETAIL_PRODUCT_TABLE_NAME, MusicProduct.CHART_DETAIL_PRODUCT_TABLE_NAME,
        MusicProduct.NEW_PRODUCT_TABLE_NAME, MusicProduct.PROMOTION_PRODUCT_TABLE_NAME,
        MusicProduct.MY_FAVOURITE_ALBUM_PRODUCT_TABLE_NAME,
        MusicProduct.MUSIC_MALL_ALBUM_HOT_PRODUCT_TABLE_NAME,
        MusicProduct.MUSIC_MALL_ALBUM_NEW_PRODUCT_TABLE_NAME, MusicProduct.TOP_FEATURE_TABLE_NAME,
        MusicProduct.SMART_EXCLUSIVE_TABLE, MusicProduct.RECOMMEND_PRODUCT_INFO_TABLE_NAME })
public class MusicProduct implements Serializable {
    // These table names are all listed in the Table annotation, so one class maps to every one of
    // them. Renaming a constant redirects its table.
    public static final String TOP_FEATURE_TABLE_NAME = "t_top_feature_product";

    public static final String SMART_EXCLUSIVE_TABLE = "t_smart_exclusive_product";

    public static final String RECOMMEND_PRODUCT_INFO_TABLE_NAME =
            "recommend_info_product_table_name";

    public static final String MY_FAVOURITE_PRODUCT_TABLE_NAME = "my_favoutitemusic_product";

    public static final String MY_FAVOURITE_ALBUM_PRODUCT_TABLE_NAME =
            "my_favoutite_album_product";

    /**
     * music_mall_album_new_product table name
     */
    public static final String MUSIC_MALL_ALBUM_NEW_PRODUCT_TABLE_NAME =
            "music_mall_album_new_product";

    /**
     * music_mall_album_hot_product table name
     */
    public static final String MUSIC_MALL_ALBUM_HOT_PRODUCT_TABLE_NAME =
            "music_mall_album_hot_product";

    public static final String MY_PRODUCT_PLAYLIST_TABLE_NAME = "music_playlist_product";

    public static final String MY_SELF_LIST_TABLE_NAME = "my_selflist_product";

    public static final String HOT_PRODUCT_TABLE_NAME = "hot_product";

    public static final String NEW_PRODUCT_TABLE_NAME = "new_product";

    public static final String THEME_DETAIL_PRODUCT_TABLE_NAME = "theme_detail_product";

    public static final String CHART_DETAIL_PRODUCT_TABLE_NAME = "chart_detail_product";

    /**
     * promotion_product table name.
     */
    public static final String PROMOTION_PRODUCT_TABLE_NAME = "promotion_product";

    // Changing this value makes streams written with the old value fail to deserialize.
    private static final long serialVersionUID = -7781269992130173117L;

    /**
     * product name.
     */

    @Column
    private String productname;

    /**
     * price.
     */

    @Column
    private String price;

    /**
     * realPrice.
     */

    @Column
    private String realprice;

    /**
     * product id.
     */

    @PrimaryKey
    private String productid;

    /**
     * albumid.
     */

    @Column
    private String albumid;

    /**
     * musicid.
     */

    @Column
    private String musicid;

    /**
     * transaction Id.
     */

    @Column
    private String transactionid;

    /**
     * the expire time of this product.
     */
    private String relativevalidtime;

    /**
     * all presents of this music product.
     */

    @Element(name = "presentlist")
    @OneToAny(sourceField = "productid", targetField = "productid")
    private List<PresentInfo> presentlist;

    /**
     * @return the albumid
     */
    public String getAlbumid() {

        return albumid;
    }

    // Returns the same field as getPrice, with no formatting.
    public String getDisplayPrice() {

        return price;
    }

    /**
     * @return the musicid
     */
    public String getMusicid() {

        return musicid;
    }

    /**
     *
     * getPresentlist
     *
     * @return the presentlist
     */
    public List<PresentInfo> getPresentlist() {

        return presentlist;
    }

    /**
     * @return the price
     */
    public String getPrice() {

        return price;
    }

    /**
     * @return the productid
     */
    public String getProductid() {

        return productid;
    }

    /**
     * @return the productname
     */
    public String getProductname() {

        return productname;
    }

    // Returns the same field as getRealprice.
    public String getRealDisplayPrice() {

        return realprice;
    }

    /**
     * @return the realprice
     */
    public String getRealprice() {

        return realprice;
    }

    /**
     *
     * getTransactionid
     *
     * @return String
     */
    public String getTransactionid() {

        return this.transactionid;
    }

    /**
     * @param albumid
     *            the albumid to set
     */
    public void setAlbumid(String albumid) {

        this.albumid = albumid;
    }

    /**
     * @param musicid
     *            the musicid to set
     */
    public void setMusicid(String musicid) {

        this.musicid = musicid;
    }

    /**
     *
     *
     * @param presentlist
     *            the presentlist to set
     */
    public void setPresentlist(List<PresentInfo> presentlist) {

        this.presentlist = presentlist;
    }

    /**
     * @param price
     *            the price to set
     */
    public void setPrice(String price) {

        this.price = price;
    }

    /**
     * @param productid
     *            the productid to set
     */
    public void setProductid(String productid) {

        this.productid = productid;
    }

    /**
     * @param productname
     *            the productname to set
     */
    public void setProductname(String productname) {

        this.productname = productname;
    }

    /**
     * @param realprice
     *            the realprice to set
     */
    public void setRealprice(String realprice) {

        this.realprice = realprice;
    }

    /**
     * @param transactionid
     *            the transactionid to set
     */
    public void setTransactionid(String transactionid) {

        this.transactionid = transactionid;
    }

    /**
     * @return the relativevalidtime
     */
    public String getRelativevalidtime() {

        // relativevalidtime has no Column annotation, so it is not persisted.
        return relativevalidtime;
    }

    /**
     * @param productexpiretime
     *            the productexpiretime to set
     */
    public void setRelativevalidtime(String productexpiretime) {

        // The parameter name differs from the field, but the value is stored in relativevalidtime.
        this.relativevalidtime = productexpiretime;
    }

}
