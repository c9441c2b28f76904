/*
 * Fills a list with one expandable card per Notari: name, address, email, the distance when known,
 * and one row per phone number with call and report buttons. Each card is inflated fresh in
 * getView, and its expand and collapse icons fade a details panel in and out. Clicks hand off to
 * other apps through intents started on the constructor's activity: map directions, the phone
 * dialer, and an email chooser for reporting wrong data.
 */
package publici.notari.notaripublici;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResultsListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Notari> mResultsList;
    private Activity activity;
    private boolean showRemoveButton = false;
    /**
     * These track the last drawn card and the last expanded panel and icons. getView and the click
     * handlers overwrite them.
     */
    LinearLayout currentDetailsLayout;
    ImageView currentIvLess;
    ImageView currentIvMore;
    View currentView;
    private ListView listView;
    private List<ListViewHolder> holder = new ArrayList<ListViewHolder>();

    /**
     * This constructor also registers scrollListener on the list view; its callbacks do nothing.
     */
    public ResultsListAdapter(Context mContext, Activity activity, List<Notari> mResultsList, ListView listView){
        super();
        this.mContext = mContext;
        this.mResultsList = mResultsList;
        this.activity = activity;
        this.showRemoveButton = false;
        this.listView = listView;
        this.listView.setOnScrollListener(scrollListener);
    }

    /**
     * This form takes no list view, so no scroll listener is set.
     */
    public ResultsListAdapter(Context mContext, Activity activity, List<Notari> mResultsList, boolean showRemoveButton){
        super();
        this.mContext = mContext;
        this.mResultsList = mResultsList;
        this.activity = activity;
        this.showRemoveButton = showRemoveButton;
    }

    /**
     * Appends to the same list object the caller passed in, so the caller's list grows too, then
     * redraws.
     */
    public void addListItemToAdapter(List<Notari> list) {
        //Add list to current array list of data
        mResultsList.addAll(list);

        //Notify change
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mResultsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mResultsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new card is inflated on every call and the recycled view is not reused. Each card
        // therefore starts collapsed, with no phone rows left over from an earlier item.
        View viewGroup  = View.inflate(mContext, R.layout.list_item_card_big, null);
        currentView = viewGroup;

        final LinearLayout lnDetails = viewGroup.findViewById(R.id.lnDetails);
        final ImageView ivMore = viewGroup.findViewById(R.id.ivMore);
        final ImageView ivLess = viewGroup.findViewById(R.id.ivLess);

        TextView tvName= viewGroup.findViewById(R.id.tvName);
        TextView tvLocalitateAndAdress= viewGroup.findViewById(R.id.tvLocalitateAndAdress);
        TextView tvEmail= viewGroup.findViewById(R.id.tvEmail);
        LinearLayout lnTelephone= viewGroup.findViewById(R.id.lnTelephone);
        TextView tvDistance= viewGroup.findViewById(R.id.tvDistance);
        LinearLayout lnDistance= viewGroup.findViewById(R.id.lnDistance);

        ImageView ivDirection = viewGroup.findViewById(R.id.ivDirection);

        SeekBar seekBar1 = viewGroup.findViewById(R.id.seekBar1);

        // Directions are wired only when both coordinates exist. Otherwise, tapping the icon does
        // nothing.
        if (mResultsList.get(position).getLatitude() != null && mResultsList.get(position).getLongitude() != null){
            ivDirection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the maps URL with the notary's coordinates as the destination, and the
                    // system picks the app that handles it.
                    Intent intent =
                            new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr="+
                                    mResultsList.get(position).getLatitude() + ", " +
                                    mResultsList.get(position).getLongitude()));
                    activity.startActivity(intent);
                }
            });
        }

        //at starting screen
        ivLess.setRotation(180);

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDetailsLayout = lnDetails;

                // The fade to full alpha runs while lnDetails is still GONE, so the panel appears
                // only when the end action makes it visible, at the same moment the icons swap.
                currentDetailsLayout.animate().alpha(1.0f).setDuration(100).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        lnDetails.setVisibility(LinearLayout.VISIBLE);
                        ivMore.setVisibility(ImageView.GONE);
                        ivLess.setVisibility(ImageView.VISIBLE);
                        currentIvLess = ivLess;
                        currentIvMore = ivMore;
                    }
                }).start();
            }
        });

        ivLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing runs only while the panel is visible. After the 500 ms fade, alpha
                // stays at 0 until the next expand animates it back to 1.
                if (lnDetails.getVisibility() == LinearLayout.VISIBLE) {

                    lnDetails.animate().alpha(0.0f).setDuration(500).setInterpolator(new DecelerateInterpolator()).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            lnDetails.setVisibility(LinearLayout.GONE);
                            ivLess.setVisibility(ImageView.GONE);
                            ivMore.setVisibility(ImageView.VISIBLE);
                        }
                    }).start();
                }


            }
        });


        tvName.setText(mResultsList.get(position).getNume());
        tvLocalitateAndAdress.setText(Html.fromHtml("<font color='#757575'>adresa:</font>" + mResultsList.get(position).getAdresaCompleta()), TextView.BufferType.SPANNABLE);
        tvEmail.setText(Html.fromHtml("<font color='#757575'>email:</font>" + mResultsList.get(position).getEmail()),TextView.BufferType.SPANNABLE);

       // The distance arrives as plain numeric text, so "3.456" shows as "3.5 km". A null or empty
       // distance hides the view.
       if (mResultsList.get(position).getDistance() != null && mResultsList.get(position).getDistance().length()>0) {
            tvDistance.setText(String.format("%.1f", Double.valueOf(mResultsList.get(position).getDistance())) + " km");
       }else
           tvDistance.setVisibility(TextView.GONE);

        // Numbers are split on commas with any spaces around them, so "021 111, 0722 222" gives
        // two rows: "021 111" and "0722 222".
        List<String> myList = new ArrayList<String>(Arrays.asList(mResultsList.get(position).getTel().split("\\s*,\\s*")));
        for (String phone:myList) {
            View root = View.inflate(mContext, R.layout.telephone_item, null);
            TextView tvTelNumber = root.findViewById(R.id.tvTelNumber);
            final ImageView ivCall = root.findViewById(R.id.ivCallButton);
            // The number is stored in the button tag and read back on click. The report handler
            // reads the same tag.
            ivCall.setTag(phone);
            tvTelNumber.setText(phone);

            lnTelephone.addView(root);

            ivCall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                     call_action(v.getTag().toString());
                }
            });

           //report incorect phonenumber
            ImageView ivReport = root.findViewById(R.id.ivReport);
            ivReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The report body puts the name, full address and this row's number on
                    // separate CRLF lines.
                    report_action(mResultsList.get(position).getNume() + "\r\n" + mResultsList.get(position).getAdresaCompleta() + "\r\n" + ivCall.getTag().toString());
                }
            });
        }

        // Every card starts with its details panel hidden.
        lnDetails.setVisibility(LinearLayout.GONE);
        return viewGroup;
    }

    public void call_action(String phoneNum){
        String telnum="tel:" + phoneNum;
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(telnum));
        activity.startActivity(intent);
    }

    public void report_action(String body){

        Intent intentEmail = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type offers the share to apps that handle email messages.
        intentEmail.setType("message/rfc822");

        intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[] { activity.getString(R.string.email) });
        intentEmail.putExtra(Intent.EXTRA_SUBJECT, "incorrect data");
        intentEmail.putExtra(Intent.EXTRA_TEXT,    body);

        try {
            //start email intent
            activity.startActivity(Intent.createChooser(intentEmail, "Raporteaza date incorecte..."));
        }
        catch (ActivityNotFoundException e) {
            // Shown when no app can take the intent; the toast says that no email client was
            // found.
            Toast.makeText(activity, "Nu s-a detectat nici un client de email", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Both callbacks are empty, so registering this listener does not change scrolling.
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

}
