/*
 * Declares one Retrofit GET call that fetches banner.json from the server and returns it as a list
 * of BannerModel.
 */
package com.galmedex.myxprint.http;

import com.galmedex.myxprint.model.BannerModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface BannerInterface {
    // 获取banner
    @GET("/MHT/MHTFile/other/banner.json")
    Call<List<BannerModel>> getBannerData();
}
