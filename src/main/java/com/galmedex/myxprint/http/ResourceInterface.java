/*
 * Declares one Retrofit GET call that fetches resource.json from the server and returns it as a
 * list of ResourceModel.
 */
package com.galmedex.myxprint.http;

import com.galmedex.myxprint.model.ResourceModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ResourceInterface {
    // 获取列表
    @GET("/MHT/MHTFile/other/resource.json")
    Call<List<ResourceModel>> getResourceData();

}
