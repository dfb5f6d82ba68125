/*
 * Holds one row of music_cache_product_table as mapped by the Table, PrimaryKey and Column
 * annotations, pairing a product id with the music id cached under it. It exposes getters only, so
 * its values come from the loaded row.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

/**
 * Row of the old MTN music_cache_product_table: links a cached music id to its product, whose
 * present row (PresentInfo.productId) carries the present id used by the version 15 upgrade.
 */
@Table(name = "music_cache_product_table")
public class ProductInfo {
    /**
     * Primary key, so there is one row per product id, while several products may share a musicId.
     */
    @PrimaryKey
    private String productId;

    @Column
    private String musicId;

    public String getProductId() {
        return productId;
    }

    public String getMusicId() {
        return musicId;
    }

    @Override
    public String toString() {
        return "ProductInfo [productId=" + productId + ", musicId=" + musicId + "]";
    }
}
