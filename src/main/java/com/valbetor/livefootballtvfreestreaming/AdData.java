/*
 * Loads ad slots, ad options, a version record and a match list from the backend and keeps them in
 * public static fields. Three static getters each enqueue one Retrofit call and return the field's
 * current value straight away; the callback overwrites the field later, so a call returns whatever
 * an earlier load left, or null if there was none. The constructor instead zips the supplied
 * observables and sorts each response by the shape of its msg JSON. It parses each one with Gson,
 * then Jackson, and hands all four results to the registered listener. That listener is read only
 * when the zipped results arrive, on the background thread the chain subscribes on.
 */
package com.valbetor.livefootballtvfreestreaming;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valbetor.livefootballtvfreestreaming.config.APIClient;
import com.valbetor.livefootballtvfreestreaming.config.Repository;
import com.valbetor.livefootballtvfreestreaming.model.Ads;
import com.valbetor.livefootballtvfreestreaming.model.AdsOptions;
import com.valbetor.livefootballtvfreestreaming.model.Match;
import com.valbetor.livefootballtvfreestreaming.model.Msg;
import com.valbetor.livefootballtvfreestreaming.model.MsgAdOptions;
import com.valbetor.livefootballtvfreestreaming.model.MsgAds;
import com.valbetor.livefootballtvfreestreaming.model.MyResponse;
import com.valbetor.livefootballtvfreestreaming.model.Version;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdData {

    /**
     * Static, so it holds the last successfully parsed ad list across all instances and calls; it
     * stays null until a parse succeeds.
     */
    public static List<Ads> adsList;
    public static AdsOptions adsOptions;
    public static Version version;
    /**
     * Set by setCustomObjectListener; while it is null the zipped load still fills the static
     * fields but notifies no one.
     */
    private MyCustomObjectListener listener=null;
    /**
     * One Jackson mapper shared by every parse here: Gson turns the untyped msg back into JSON
     * text, and this mapper binds that text to the model classes.
     */
    static ObjectMapper mapper = new ObjectMapper();
    /**
     * Only the "matches" branch of the zipped load writes this; no getter here fills it.
     */
    static List<Match> matchList;

    /**
     * Built once when the class is loaded; every request in this class goes through this Retrofit
     * interface.
     */
    static Repository repository = APIClient.getClient().create(Repository.class);

    /**
     * The value returned is the list from an earlier completed load, or null, not the one this
     * call fetches, because enqueue returns before the response arrives.
     */
    public static List<Ads> getAds() {


        repository.getAds().enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {


                // A response with an unsuccessful HTTP status is dropped without a log, and the
                // field keeps its old value.
                if (response.isSuccessful()) {
                    Log.e("res", response.body().toString());
                    // msg is typed as a plain Object, so it is serialized back to JSON and read
                    // again as MsgAds to reach a typed ads list.
                    Object obj = response.body().getMsg();
                    Log.e("obj", obj.toString());
                    Gson gson = new Gson();
                    String json = gson.toJson(obj);
                    MsgAds msg = gson.fromJson(json, MsgAds.class);
                    Log.e("msg", msg.toString());

                    try {

                        // The ads part goes through a second round trip, with Gson to text and
                        // Jackson to a list, using a TypeReference so Jackson keeps the Ads
                        // element type that erasure would lose.
                        String strObj = gson.toJson(msg.getAds());

                        adsList = mapper.readValue(strObj, new TypeReference<List<Ads>>() {
                        });
                    } catch (JsonParseException e) {
                        // A parse failure is only printed; adsList keeps whatever an earlier load
                        // stored.
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {

                // Failures only log; adding "" turns a null message into the text "null" rather
                // than passing null to Log.
                Log.e("error", t.getMessage() + "");


            }
        });


        return adsList;

    }

    /**
     * Same pattern as getAds, but for the single ad_options object inside msg; the return value is
     * also the one from an earlier load.
     */
    public static AdsOptions getAdOptions() {


        repository.getAdOptions().enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {


                if (response.isSuccessful()) {
                    Log.e("res", response.body().toString());
                    Object obj = response.body().getMsg();
                    Log.e("obj", obj.toString());
                    Gson gson = new Gson();
                    String json = gson.toJson(obj);
                    MsgAdOptions msg = gson.fromJson(json, MsgAdOptions.class);
                    Log.e("msg", msg.toString());
                    try {
                        // json is reused for the inner ad_options object before Jackson binds it
                        // to AdsOptions.
                        json = gson.toJson(msg.getAd_options());
                        adsOptions = mapper.readValue(json, AdsOptions.class);
                        Log.e("adoptions-", adsOptions.toString());

                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {

                Log.e("error", t.getMessage() + "");


            }
        });


        return adsOptions;

    }

    /**
     * Here msg is expected to be a JSON array and only element 0 is read; an empty array makes
     * get(0) throw before the try, so the Jackson catches below do not cover it.
     */
    public static Version getVersion() {


        repository.getVersion().enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {


                if (response.isSuccessful()) {
                    Log.e("res", response.body().toString());
                    Object obj = response.body().getMsg();
                    Log.e("obj", obj.toString());
                    Gson gson = new Gson();
                    String json = gson.toJson(obj);
                    JsonArray arr = gson.fromJson(json, JsonArray.class);
                    Log.e("msg", arr.get(0).toString());
                    try {
                        // Element 0 is turned back into JSON text so Jackson can bind it to
                        // Version.
                        version = mapper.readValue(arr.get(0).toString(), Version.class);
                        Log.e("version`-", String.valueOf(version.getVersion()));

                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {
                Log.e("error", t.getMessage() + "");



            }
        });


        return version;

    }

    /**
     * Each element of requests must emit a MyResponse, and at least four must be given, because
     * apply casts indexes 0 to 3. Fewer than four throws inside zip and goes to the error
     * consumer; any beyond four are zipped but dropped from the array.
     */
    public void getMultipleService(List<Observable<?>> requests) {

        try {

            // zip emits once, when every source has produced an item. An empty requests list
            // completes without emitting, so the listener is never called.
            Observable.zip(requests, new Function<Object[], MyResponse[]>() {

                @Override
                public MyResponse[] apply(Object[] responses) throws Exception {
                    MyResponse[] myResponse = new MyResponse[]{(MyResponse) responses[0], (MyResponse) responses[1], (MyResponse) responses[2],
                            (MyResponse) responses[3]};

                    //collect the four responses into one array
                    return myResponse;
                }
            }).subscribeOn(Schedulers.newThread())
                    .subscribe(new Consumer<MyResponse[]>() {
                        @Override
                        public void accept(MyResponse[] responses) throws Exception {

                            // Responses are classified by content, not by position, and the checks
                            // run in order. A msg serialized as an array is read as the version,
                            // then any text containing "code" as ads, then "ad_options", then
                            // "matches". An ad_options or matches payload whose text also contains
                            // "code" would therefore be parsed as ads.
                            for (int i = 0; i < responses.length; i++) {
                                Gson gson = new Gson();
                                String json = gson.toJson(responses[i].getMsg());
                                Log.e("object-->", json.toString());
                                if (json.toString().startsWith("[")) {
                                    // Unlike getVersion, this branch uses org.json to split the
                                    // array, and it has no try. A failure here leaves accept and
                                    // skips the responses after it in the loop.
                                    JSONArray arr = new JSONArray(json.toString());
                                    version = mapper.readValue(arr.get(0).toString(), Version.class);
                                    Log.e("version-->", String.valueOf(version.getVersion()));

                                } else if (json.toString().contains("code")) {
                                    Log.e("inside ads--", json.toString());

                                    MsgAds msg = gson.fromJson(json.toString(), MsgAds.class);
                                    Log.e("msg", msg.toString());

                                    try {

                                        // A failed ads parse is printed and the loop goes on to
                                        // the next response.
                                        String strObj = gson.toJson(msg.getAds());

                                        adsList = mapper.readValue(strObj, new TypeReference<List<Ads>>() {
                                        });

                                        Log.e("ads-->", adsList.toString());
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                    } catch (JsonMappingException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                } else if (json.toString().contains("ad_options")) {

                                    MsgAdOptions msg = gson.fromJson(json.toString(), MsgAdOptions.class);
                                    Log.e("msg", msg.toString());

                                    try {
                                        String js = gson.toJson(msg.getAd_options());
                                        adsOptions = mapper.readValue(js, AdsOptions.class);

                                        Log.e("adoptions-", adsOptions.toString());
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                    } catch (JsonMappingException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                } else if (json.toString().contains("matches")) {

                                    Msg msg = gson.fromJson(json.toString(), Msg.class);
                                    Log.e("msg", msg.toString());

                                    matchList = mapper.readValue(gson.toJson(msg.getMatches()), new TypeReference<List<Match>>() {
                                    });

                                    // Unlike the other branches, this branch has no try block
                                    // around its parsing.
                                    Log.e("matchlist--", matchList.toString());


                                }


                            }

                            // Runs once the four answers are parsed, so a listener set after the
                            // constructor still receives them.
                            if (listener != null) {
                                // Each argument is a static field, so a kind missing from this
                                // batch is passed as whatever an earlier load stored, or null.
                                listener.onDataLoaded(matchList, adsOptions, adsList, version);

                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // A failed request or a parse error is logged; the fields keep their
                            // values and the listener is not called.
                            Log.e("error", throwable.getMessage() + "");
                        }
                    });

        } catch (Exception e) {

            // Only exceptions thrown while building the chain land here; errors raised by the
            // requests or by parsing go to the error consumer above.
            e.printStackTrace();


        }
    }

    /**
     * Callback type for the zipped load; onDataLoaded receives the four static fields once parsing
     * has finished.
     */
    public interface MyCustomObjectListener {

        public void onObjectReady(String title);

        public void onDataLoaded(List<Match> data, AdsOptions adsOption, List<Ads> adsList, Version version);


    }


    /**
     * <br> Constructor that calls the given services together
     */

    public AdData(List<Observable<?>> requests) {

        //call the function to make the api calls
        getMultipleService(requests);

    }

    /**
     * A listener set after the zipped results have been delivered receives nothing, because the
     * load runs once, from the constructor.
     */
    public void setCustomObjectListener(MyCustomObjectListener listener) {
        this.listener = listener;

    }


}
