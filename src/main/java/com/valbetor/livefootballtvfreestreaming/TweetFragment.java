/*
 * Shows tweets about one match. newInstance stores the Match in the arguments, and onCreateView
 * reads it, writes the two team names as hashtags and asks the server for the match's tweets by
 * its id through a Retrofit Repository. The reply arrives asynchronously. A success flag of 0
 * shows the server's message in a text view; otherwise the tweet list is parsed out of the message
 * and handed to TwitterAdapter.
 */
package com.valbetor.livefootballtvfreestreaming;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valbetor.livefootballtvfreestreaming.config.APIClient;
import com.valbetor.livefootballtvfreestreaming.config.Repository;
import com.valbetor.livefootballtvfreestreaming.model.Match;
import com.valbetor.livefootballtvfreestreaming.model.MsgTweets;
import com.valbetor.livefootballtvfreestreaming.model.MyResponse;
import com.valbetor.livefootballtvfreestreaming.model.Tweets;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TweetFragment extends Fragment {

    Repository repository;
    LinearLayoutManager linearLayoutManager;
    List<Tweets> tweetsList;
    TwitterAdapter twitterAdapter;
    RecyclerView recyclerView;

    public static TweetFragment newInstance(Match match) {
        TweetFragment fragment = new TweetFragment();
        Bundle args = new Bundle();
        args.putSerializable("match", match);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tweet, container, false);
        final Match match = (Match) getArguments().getSerializable("match");
        // A new Repository proxy is built from APIClient's Retrofit client each time the view is
        // created.
        repository = APIClient.getClient().create(Repository.class);
        recyclerView = view.findViewById(R.id.recycle);
        final TextView noMatch = view.findViewById(R.id.noMatch);
        TextView team = view.findViewById(R.id.teams);
        // For "Arsenal vs Chelsea" the header reads "#Arsenal # Chelsea", since the spaces around
        // "vs" are kept.
        team.setText("#" + match.getName().split("vs")[0] + "#" + match.getName().split("vs")[1]);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        Call<MyResponse> call = repository.getTweets(match.getPk_id());
        // enqueue returns at once and Retrofit calls back on the main thread later, so the view is
        // returned before any tweets arrive.
        call.enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {

                // An unsuccessful HTTP status falls through both branches, so the list and the
                // no-match text stay as the layout left them.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess() == 0) {
                        noMatch.setVisibility(View.VISIBLE);
                        noMatch.setText(response.body().getMsg().toString());
                    } else if (response.isSuccessful()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        ObjectMapper objectMapper = new ObjectMapper();
                        Log.e("res", response.body().toString());

                        // The message field has no fixed type: Gson writes it back to JSON and
                        // reads it as MsgTweets, and the tweets inside are written again and read
                        // by Jackson as a List of Tweets.
                        Object obj = response.body().getMsg();
                        Log.e("obj", obj.toString());
                        Gson gson = new Gson();
                        String json = gson.toJson(obj);
                        MsgTweets msg = gson.fromJson(json, MsgTweets.class);
                        Log.e("msg", msg.toString());
                        try {
                            tweetsList = objectMapper.readValue(gson.toJson(msg.getMatch_tweets()), new TypeReference<List<Tweets>>() {
                            });

                            Log.e("list tweet", tweetsList.toString());
                            twitterAdapter = new TwitterAdapter(getContext(), tweetsList, getActivity());
                            recyclerView.setAdapter(twitterAdapter);
                        } catch (IOException e) {
                            Log.e("exception", e.getMessage());
                            e.printStackTrace();
                        }

                    }

                }


            }

            // A network or conversion failure is ignored, leaving the screen with neither tweets
            // nor a message.
            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {

            }
        });

        return view;
    }
}
