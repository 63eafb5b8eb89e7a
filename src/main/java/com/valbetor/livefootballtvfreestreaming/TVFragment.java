/*
 * Shows one match in detail: both team logos and names, the score, the status text and the list of
 * channels carrying it. newInstance puts the Match into the arguments bundle and records the
 * context and activity in static fields. onCreateView reads the Match back, fills the views and
 * hands the channel list to ChannelAdapter together with the hosting activity. When the match has
 * no channels, an image is shown in place of the list.
 */
package com.valbetor.livefootballtvfreestreaming;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valbetor.livefootballtvfreestreaming.model.Match;

public class TVFragment extends Fragment {

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    ChannelAdapter channelAdapter;
    static Context context;
    Match match;
    static AppCompatActivity activity;
    ImageView no_channel;
    ImageView teamAImg;
    ImageView teamBImg;
    TextView teamA;
    TextView teamB;
    TextView score;
    TextView time;

    private ProgressDialog progressDialog;

    /**
     * The context and activity go into static fields shared by every TVFragment, so each call
     * replaces them for all existing instances; onCreateView sets them again to the activity the
     * fragment is shown in. Only the Match travels in the arguments bundle.
     */
    public static TVFragment newInstance(Context contexts, AppCompatActivity activitys, Match match) {
        TVFragment fragment = new TVFragment();
        context = contexts;
        activity = activitys;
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_fragment, container, false);
        // A fragment that is restored after a rotation or a restart is not made by newInstance, so
        // the fields would still hold the destroyed activity, or nothing.
        context = getActivity();
        activity = (AppCompatActivity) getActivity();
        // Arguments are only set by newInstance, so a TVFragment made any other way has no bundle
        // here and this line cannot read a Match.
        match = (Match) getArguments().getSerializable("match");
        recyclerView = view.findViewById(R.id.recycle);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        teamAImg = view.findViewById(R.id.teamAImg);
        teamBImg = view.findViewById(R.id.teamBImg);
        teamA = view.findViewById(R.id.teamA);
        teamB = view.findViewById(R.id.teamB);
        score = view.findViewById(R.id.score);
        time = view.findViewById(R.id.time);
        no_channel = view.findViewById(R.id.no_channel);
        // If a logo URL fails to load, Glide puts the bundled no-club image in its place; the two
        // calls differ only in which team's logo and which view they use.
        Glide.with(context)
                .load(match.getTeam1_logo())
                .apply(new RequestOptions().error(R.drawable.logo_noclub))
                .into(teamAImg);
        Glide.with(context)
                .load(match.getTeam2_logo())
                .apply(new RequestOptions().error(R.drawable.logo_noclub))
                .into(teamBImg);
        // The match name must contain "vs": the text before it becomes team A and the text after
        // it team B, with spaces kept, so "Arsenal vs Chelsea" gives "Arsenal " and " Chelsea".
        teamA.setText(match.getName().split("vs")[0]);
        teamB.setText(match.getName().split("vs")[1]);
        // The two results are joined with a dash, so results 2 and 1 show as "2-1".
        score.setText(match.getTeam1_result() + "-" + match.getTeam2_result());
        time.setText(match.getStatus());
        // Only a non-null, non-empty channel list makes the list visible and gets an adapter;
        // otherwise no adapter is set and only the no-channel image is made visible.
        if (match.getChannels() != null && match.getChannels().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            channelAdapter = new ChannelAdapter(context, match.getChannels(), activity);
            recyclerView.setAdapter(channelAdapter);
        } else {
            no_channel.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
