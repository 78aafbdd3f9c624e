/*
 * Loads neighbourhoods either for one page of a province or by a single numeric id, chosen by
 * which constructor is used. buildURL picks the matching Api URL by whether province is set.
 * parseResponse rejects any status other than 200 and decodes the array. It then replaces a null
 * result with an empty list, or sorts the list, before calling onSuccess.
 */
package com.dorsavik.api.requests.stories;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.stories.Province;
import com.dorsavik.api.models.stories.neighbourhoods.Neighbourhood;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.helpers.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetNeighbourhoodsRequest extends AbstractGetRequest<List<Neighbourhood>> {

    private long id;
    /**
     * Only read in the province branch of buildURL; the id constructor leaves it at 1 unused.
     */
    private int page = 1;

    private Province province;

    public GetNeighbourhoodsRequest(WorkerCallback<List<Neighbourhood>> callback, long id) {
        super(callback);
        this.id = id;
    }

    /**
     * The page is passed to Api.getNeighbourhoodsUrl as given, while id stays 0 and is not read on
     * this path.
     */
    public GetNeighbourhoodsRequest(WorkerCallback<List<Neighbourhood>> callback, Province province, int page) {
        super(callback);
        this.page = page;
        this.province = province;
    }

    @Override
    protected void parseResponse(String response, int responseCode) {
        try {
            if (responseCode != 200) {
                onError(new com.dorsavik.api.models.Error(response));
                return;
            }

            Logger.debug(getClass(), response);
            List<Neighbourhood> neighbourhoodList = new Gson().fromJson(response,
                    new TypeToken<List<Neighbourhood>>() {
                    }.getType());

            // Gson gives null for an empty body, so the callback receives an empty list rather
            // than null.
            if (neighbourhoodList == null) {
                neighbourhoodList = new ArrayList<Neighbourhood>();
            } else {
                // Sorting uses Neighbourhood's own natural order, so a list of any length arrives
                // ordered.
                Collections.sort(neighbourhoodList);
            }

            onSuccess(neighbourhoodList);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    protected URL buildURL() {
        URL neighbourhoodsUrl;
        // A non-null province selects the paged province URL. Otherwise the id URL is built from
        // the id given to the first constructor.
        if (province != null) {
            neighbourhoodsUrl = Api.getNeighbourhoodsUrl(province, page);
        } else {
            neighbourhoodsUrl = Api.getNeighbourhoodsUrlById(id);
        }
        String url = neighbourhoodsUrl.toString();
        Logger.debug(getClass(), neighbourhoodsUrl.toString());
        URL targetUrl = null;
        try {
            targetUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return targetUrl;
    }


}
