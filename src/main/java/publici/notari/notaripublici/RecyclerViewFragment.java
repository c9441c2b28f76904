/*
 * Builds a fragment that shows a vertical RecyclerView under a MaterialViewPager header and picks
 * its adapter from a type string. Both factories store their inputs in static fields shared by
 * every instance, and both put the type into the fragment arguments, which onViewCreated reads
 * back. Only the "SINGLE" type gets an adapter, a MainRecyclerViewAdapter built on the host
 * activity.
 */
package publici.notari.notaripublici;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewFragment  extends Fragment {

    /**
     * These fields are static, so a later newInstance call overwrites them for every fragment of
     * this class.
     */
    static String type;
    static List<Object> items = new ArrayList<Object>();
    static Context context;
    RecyclerView mRecyclerView;

    private static final boolean GRID_LAYOUT = false;

    public RecyclerViewFragment() {
    }

    public static RecyclerViewFragment newInstance(List<Object> itemsP, String typeP) {
        items = itemsP;
        type = typeP;
        return withType(typeP);
    }

    public static RecyclerViewFragment newInstance(String typeP, Context contextP) {
        type = typeP;
        context = contextP;
        return withType(typeP);
    }

    // The type also goes in the arguments, which the system keeps when it restores the fragment.
    private static RecyclerViewFragment withType(String typeP) {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        Bundle args = new Bundle();
        args.putString("type", typeP);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        // Inflate the layout for this fragment
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.recyclerView);

        // ButterKnife
        ButterKnife.bind(this, view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // Tells RecyclerView that changes to the items do not resize the view itself, which lets
        // it skip a full layout pass on updates.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addItemDecoration(new MaterialViewPagerHeaderDecorator());

        // Any type other than "SINGLE" leaves the RecyclerView without an adapter, so the list
        // shows nothing.
        switch (getArguments().getString("type")){
            case "SINGLE":
                mRecyclerView.setAdapter(new MainRecyclerViewAdapter(getActivity()));
                break;
        }
    }
}
