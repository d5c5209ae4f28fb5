/*
 * Shows the stats of one weapon, or of two weapons side by side, inside WeaponsActivity. A caller
 * configures the fragment through its setters. onCreateView then picks a layout from the compare
 * flag, binds the views in initViews and wires the clicks in addEvents. initViews turns each
 * WeaponEntity into label/value rows for WeaponDataAdapter, tints each image by rarity and queues
 * the image downloads on ImageQueue with the fragment as ImageHandler. Bitmaps come back through
 * imageDownloadSuccess, and the activity's scroll view stays hidden from onViewCreated until
 * onDestroyView.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Weapons.View;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerix.CoreApplication;
import com.jallerix.coreaar.ImageQueue.ImageHandler;
import com.jallerix.coreaar.ImageQueue.ImageQueue;
import com.jallerix.fortnitetracker.Entity.WeaponEntity;
import com.jallerix.fortnitetracker.ImageRequest.SimpleImageRequest;
import com.jallerix.fortnitetracker.Modules.Extras.Weapons.Adapter.WeaponDataAdapter;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

import java.util.ArrayList;

public class WeaponDetailFragment extends Fragment implements ImageHandler {
    public View rootView;
    RelativeLayout toolbar;
    TextView title;
    TextView backButton;
    Button compareButton;
    RecyclerView rvWeaponData;
    ImageView bgDetail;
    ImageView weaponImage;
    ImageView weaponImage2;
    TextView weaponImageTitle;
    TextView weaponImageTitle2;
    /**
     * Each request's UUID is matched in imageDownloadSuccess to send a bitmap to the right
     * ImageView; imageRequest is only assigned in compare mode.
     */
    SimpleImageRequest simpleImageRequest;
    SimpleImageRequest imageRequest;
    String weaponTitle;
    String weaponPath;
    /**
     * Read in onCreateView to choose the layout, so setCompare has to run before the view is
     * created; it is read again when each download finishes.
     */
    boolean compare = false;
    WeaponEntity weaponEntity;
    WeaponEntity comparedWeaponEntity;
    WeaponDataAdapter adapter;
    /**
     * Used only to build the second weapon's title text; its image comes from comparedWeaponEntity
     * instead.
     */
    String weapon2path;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The compare layout must also contain weaponTitle2 and weaponImage2, because initViews
        // looks them up only in this mode.
        if (compare) {
            this.rootView = inflater.inflate(R.layout.fragment_weapon_compare, container, false);
        } else {
            this.rootView = inflater.inflate(R.layout.fragment_weapon_detail, container, false);
        }
        initViews();
        addEvents();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The cast assumes the host is WeaponsActivity; hiding its scroll view here is undone in
        // onDestroyView.
        super.onViewCreated(view, savedInstanceState);
        ((WeaponsActivity) getActivity()).getScrollView().setVisibility(View.GONE);
    }

    /**
     * Reads the values given by the setters, so they must all be set before onCreateView.
     * weaponEntity and weaponPath must be non-null, and in compare mode comparedWeaponEntity and
     * weapon2path must be too.
     */
    private void initViews() {
        toolbar = this.rootView.findViewById(R.id.toolbar);
        bgDetail = this.rootView.findViewById(R.id.bgNewsDetail);
        // A new random background is loaded each time the view is created, so recreating the view
        // can change it.
        bgDetail.setImageDrawable(Utils.loadRandomImageFromAssets(getActivity()));
        backButton = this.rootView.findViewById(R.id.backButton);
        backButton.setTypeface(CoreApplication.jallerixFont);
        compareButton = this.rootView.findViewById(R.id.compareButton);
        compareButton.setTypeface(CoreApplication.font);
        title = this.rootView.findViewById(R.id.newsTitle);
        title.setTypeface(CoreApplication.font);
        title.setText(weaponTitle);
        rvWeaponData = this.rootView.findViewById(R.id.rvWeaponData);
        LinearLayoutManager llManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvWeaponData.setLayoutManager(llManager);
        weaponImage = this.rootView.findViewById(R.id.weaponImage);
        weaponImageTitle = this.rootView.findViewById(R.id.weaponTitle);
        // The cache key is the last path segment of weaponPath, and the size is 150 converted
        // through Utils.dpFromPx.
        simpleImageRequest = new SimpleImageRequest(weaponPath, new String[] {"Content"}, Uri.parse(weaponPath).getLastPathSegment(), (int) Utils.dpFromPx(getContext(), 150));

        if (compare){
            // Both row lists come from entityToMap in the same fixed order, so row i of each
            // describes the same stat.
            WeaponDataAdapter weaponDataAdapter = new WeaponDataAdapter(getContext(), entityToMap(weaponEntity),entityToMap(comparedWeaponEntity), compare);
            rvWeaponData.setAdapter(weaponDataAdapter);
            // Hidden so the compare screen cannot open another comparison.
            compareButton.setVisibility(View.GONE);
            weaponImageTitle2 = this.rootView.findViewById(R.id.weaponTitle2);
            weaponImageTitle2.setText(Uri.parse(weapon2path).getLastPathSegment().replace("%20"," "));
            weaponImage2 = this.rootView.findViewById(R.id.weaponImage2);
            String image2 =  comparedWeaponEntity.getImage();
            imageRequest = new SimpleImageRequest(image2, new String[] {"Content"}, Uri.parse(image2).getLastPathSegment(), (int) Utils.dpFromPx(getContext(), 150));
            // The second image is queued before the first one at the end of this method, and the
            // two can finish in either order because the callback routes them by UUID.
            ImageQueue.shared.perform(getContext(),imageRequest,this);
            // The rarity match is exact and case-sensitive; any other value, for example "Rare",
            // leaves the background unchanged.
            switch (comparedWeaponEntity.getRarity()){
                case "common":
                    weaponImage2.setBackgroundColor(getResources().getColor(R.color.commonRarity));
                    break;
                case "uncommon":
                    weaponImage2.setBackgroundColor(getResources().getColor(R.color.uncommonRarity));
                    break;
                case "rare":
                    weaponImage2.setBackgroundColor(getResources().getColor(R.color.rareRarity));
                    break;
                case "epic":
                    weaponImage2.setBackgroundColor(getResources().getColor(R.color.epicRarity));
                    break;
                case "legendary":
                    weaponImage2.setBackgroundColor(getResources().getColor(R.color.legendaryRarity));
                    break;
            }
        }
        else {
            // In single mode the adapter gets null for the second list and the compare flag as
            // false.
            adapter = new WeaponDataAdapter(getContext(), entityToMap(weaponEntity),null,compare);
            rvWeaponData.setAdapter(adapter);
        }


        // The first weapon uses the same rarity-to-colour mapping in both modes.
        switch (weaponEntity.getRarity()){
            case "common":
                weaponImage.setBackgroundColor(getResources().getColor(R.color.commonRarity));
                break;
            case "uncommon":
                weaponImage.setBackgroundColor(getResources().getColor(R.color.uncommonRarity));
                break;
            case "rare":
                weaponImage.setBackgroundColor(getResources().getColor(R.color.rareRarity));
                break;
            case "epic":
                weaponImage.setBackgroundColor(getResources().getColor(R.color.epicRarity));
                break;
            case "legendary":
                weaponImage.setBackgroundColor(getResources().getColor(R.color.legendaryRarity));
                break;
        }

        // The title is the last path segment, so a path ending in /weapons/Pump.png shows
        // "Pump.png", extension included.
        weaponImageTitle.setText(Uri.parse(weaponPath).getLastPathSegment().replace("%20"," "));
        // Queued only after every view is bound, so a quick callback still finds weaponImage set.
        ImageQueue.shared.perform(getContext(),simpleImageRequest,this);
    }

    private void addEvents(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new WeaponsActivity in compare mode, passing the current weapon as JSON
                // under "actualWeapon". If toJSON throws, the extra is left out and the activity
                // still starts.
                Intent intent = new Intent(getContext(), WeaponsActivity.class);
                intent.putExtra("compare",true);
                try {
                    intent.putExtra("actualWeapon",weaponEntity.toJSON().toString());

                }catch (Exception e){}

                startActivity(intent);
            }
        });
    }

    /**
     * These setters only store values; initViews reads them when the view is created, so later
     * calls don't update a view that is already shown.
     */
    public void setCompare(boolean compare){
        this.compare = compare;
    }

    public void setComparedWeaponEntity(WeaponEntity comparedWeaponEntity) {
        this.comparedWeaponEntity = comparedWeaponEntity;
    }

    public void setWeaponImage(String weaponImage) {
        this.weaponPath = weaponImage;
    }

    public void setWeapon2path(String weaponImage2) {
        this.weapon2path = weaponImage2;
    }

    public void setWeaponEntity(WeaponEntity weaponEntity) {
        this.weaponEntity = weaponEntity;
    }

    public void setWeaponTitle(String weaponTitle) {
        this.weaponTitle = weaponTitle;
    }

    /**
     * Builds ten rows in a fixed order (DPS first, impact last) with labels from string resources.
     * getString needs the fragment to be attached, which holds when it is called from initViews.
     */
    public ArrayList<Pair> entityToMap(WeaponEntity entity){
        ArrayList<Pair> dataList = new ArrayList<>();
        dataList.add(new Pair<String, Object>(getString(R.string.weapon_dps),entity.getDps()));
        dataList.add(new Pair<String, Object>(getString(R.string.weapon_damage),entity.getDamage()));
        dataList.add(new Pair<String, Object>(getString(R.string.weapon_headshotDamage),entity.getHeadShotDamage()));
        dataList.add(new Pair<String, Object>(getString(R.string.weapon_fireRate),entity.getFireRate()));
        dataList.add(new Pair<String, Object>(getString(R.string.weapon_magsize),entity.getMagsize()));
        dataList.add(new Pair<String, Object>(getString(R.string.weapon_range),entity.getRange()));
        dataList.add(new Pair<String, Object>(getString(R.string.weapon_durability),entity.getDurability()));
        dataList.add(new Pair<String, Object>(getString(R.string.weapon_reloadTime),entity.getReloadTime()));
        dataList.add(new Pair<String, Object>(getString(R.string.weapon_ammoCost),entity.getAmmocost()));
        dataList.add(new Pair<String, Object>(getString(R.string.weapon_impact),entity.getImpact()));
        return dataList;
    }

    @Override
    public void imageDownloadError(String s) {

    }

    @Override
    public void imageDownloadSuccess(String s, Bitmap bitmap) {
        // The two checks are independent, so a request matches at most its own ImageView. The
        // compare test comes first, so imageRequest, which is null outside compare mode, is never
        // dereferenced.
        if (s.equals(simpleImageRequest.getUUID()))
            weaponImage.setImageBitmap(bitmap);
        if (compare && s.equals(imageRequest.getUUID()) )
            weaponImage2.setImageBitmap(bitmap);
    }
    @Override
    public void onDestroyView() {
        // Shows the activity's scroll view again when this fragment's view goes away, which pairs
        // with onViewCreated.
        super.onDestroyView();
        ((WeaponsActivity) getActivity()).getScrollView().setVisibility(View.VISIBLE);
    }
}
