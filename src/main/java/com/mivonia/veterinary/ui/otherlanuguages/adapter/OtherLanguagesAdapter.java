/*
 * Binds a list of app names and icon resources to RecyclerView rows and turns a row tap into an
 * offer to open that app's store page. In onBindViewHolder, each row's name is matched against a
 * fixed set of strings. A match calls appNavigationlink, which checks connectivity through the
 * application object and either shows a not-connected toast or hands the link to
 * setAppsAlertDialog. Only the dialog's proceed button starts a view intent, so no link opens
 * without confirmation. The name and icon lists are read by the same position and must stay
 * aligned.
 */
package com.mivonia.veterinary.ui.otherlanuguages.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;

import java.util.ArrayList;

public class OtherLanguagesAdapter extends RecyclerView.Adapter<OtherLanguagesAdapter.ItemViewHolder> {

    /**
     * Obtained from the activity in the constructor and used only for its network check before a
     * link is offered.
     */
    private ProfessionalApplication appsApplication;
    /**
     * Names and icons are looked up by the same index; the row count comes from the icon list, so
     * the name list must be at least as long.
     */
    private ArrayList<String> myAppsNameList;
    private ArrayList<Integer> myAppsImagesList;
    public Activity mContext;

    /**
     * RecyclerView Adapter listing the related apps in other languages
     *
     * @param context is a Activity context
     * @param appName names of the apps
     * @param appIcon icon resources of the apps
     */
    public OtherLanguagesAdapter(Activity context, ArrayList<String> appName, ArrayList<Integer> appIcon) {
        this.mContext = context;
        myAppsImagesList = appIcon;
        myAppsNameList = appName;
        // The cast requires the activity's Application to be a ProfessionalApplication; any other
        // type throws ClassCastException here, when the adapter is built.
        appsApplication = (ProfessionalApplication) mContext.getApplication();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still lets the layout's width and height parameters apply.
        final View cardAppsView = LayoutInflater.from(viewGroup.getContext()).inflate
                (R.layout.appsname_layout, viewGroup, false);
        return new ItemViewHolder(cardAppsView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder myViewHolder, @SuppressLint("RecyclerView") final int position) {

        // Any failure while binding, such as a position past the end of the name list, is printed
        // and leaves the row partly filled instead of stopping the list.
        try {
            myViewHolder.header_linear.setTag(position);
            myViewHolder.myAppsName.setText(myAppsNameList.get(position));
            myViewHolder.myAppsImages.setImageResource(myAppsImagesList.get(position));

            // The listener reads the name at the bound position again when tapped. The name must
            // equal one case exactly, including script and punctuation, or the tap does nothing,
            // since the switch has no default.
            myViewHolder.header_linear.setOnClickListener(v -> {
                switch (myAppsNameList.get(position)) {
                    case "MSD Manual Professional":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professional&hl=en-IN");
                        break;
                    case "Manual MSD versión pro":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalSpanish&hl=en&gl=US");
                        break;
                    case "MSDマニュアルプロフェッショナル版":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalJapanese&hl=en&gl=US");
                        break;
                    case "默沙东诊疗手册（医学专业人士版）":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalChinese&hl=en&gl=US");
                        break;
                    case "Manual MSD para Profissionais":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalPortugese&hl=en&gl=US");
                        break;
                    case "Le Manuel MSD Professionnel":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalFrench&hl=en&gl=US");
                        break;
                    case "Справочник MSD профи":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalRussian&hl=en&gl=US");
                        break;
                    case "MSD Manual Consumer":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumer&hl=en&gl=US");
                        break;
                    case "Manual MSD público general":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerSpanish&hl=en&gl=US");
                        break;
                    case "Le Manuel MSD grand public":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerFrench&hl=en&gl=US");
                        break;
                    case "MSDマニュアル家庭版":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerJapanese&hl=en&gl=US");
                        break;
                    case "默沙东诊疗手册（大众版）":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerChinese&hl=en&gl=US");
                        break;
                    case "أدلة MSD للمستخدم":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerArabic&hl=en&gl=US");
                        break;
                    case "MSD Manual Guide to Obstetrics":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.obstetrics&hl=en&gl=US");
                        break;
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void appNavigationlink(String applink) {
        // With no network, only a short toast is shown and no dialog appears.
        if (appsApplication.isNetworkAvailable()) {
            setAppsAlertDialog(applink);
        } else {
            Toast.makeText(mContext, R.string.not_connected, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the icon list size, not the name list.
        return myAppsImagesList.size();
    }

    /**
     * Holds the name, icon and row layout of one app entry
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView myAppsName;
        public final ImageView myAppsImages;
        public final LinearLayout header_linear;

        /**
         * Looks up the three child views once per holder, so binding does not repeat findViewById
         * for every row shown.
         */
        ItemViewHolder(View view) {
            super(view);
            myAppsName = view.findViewById(R.id.myAppsName);
            myAppsImages = view.findViewById(R.id.myAppsImages);
            header_linear = view.findViewById(R.id.header_linear);
        }
    }

    /**
     * setAppsAlertDialog() asks for confirmation before opening the given link outside the app
     */

    public void setAppsAlertDialog(String applink) {
        // setCancelable(false) means back presses and outside taps do not close the dialog; the
        // user must pick one of the two buttons.
        new AlertDialog.Builder(mContext).setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The link is parsed as given and opened with ACTION_VIEW, which lets the system
                // choose an installed handler that can open it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(applink));
                mContext.startActivity(intent);
            }
        }).show();

    }
}
