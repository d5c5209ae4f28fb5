/*
 * Shows weapons in six horizontal rows and opens a detail fragment for the weapon the user taps.
 * When the intent asks for it, the tapped weapon is compared against a weapon passed in as JSON.
 * onCreate asks the presenter to fetch the weapons. refreshData then builds one adapter per row
 * from the presenter's lists and wires the click listeners, and errorGettingWeapons closes the
 * screen instead. Interstitial ads are gated by the shared CoreApplication.AD_COUNTER, which
 * initializeInterstitial raises and loadInterstitial reads and resets.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Weapons.View;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.jallerix.CoreApplication;
import com.jallerix.fortnitetracker.Common.Ads.AdMob;
import com.jallerix.fortnitetracker.Common.BaseAdActivity;
import com.jallerix.fortnitetracker.Common.CustomTextView;
import com.jallerix.fortnitetracker.Entity.WeaponEntity;
import com.jallerix.fortnitetracker.Managers.PurchaseManager;
import com.jallerix.fortnitetracker.Modules.Extras.Weapons.Adapter.WeaponAdapter;
import com.jallerix.fortnitetracker.Modules.Extras.Weapons.Presenter.WeaponsPresenter;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

import org.json.JSONObject;

public class WeaponsActivity extends BaseAdActivity {

    /**
     * Replaced in initializeInterstitial when no-ads has not been purchased. Otherwise this field
     * instance is the one loadInterstitial keeps using.
     */
    AdMob adMob = new AdMob();
    WeaponsPresenter presenter;
    /**
     * Base weapon in compare mode, parsed from the "actualWeapon" extra. It stays null when
     * parsing throws.
     */
    WeaponEntity actualWeapon;
    /**
     * Read from the "compare" intent extra, false when absent. It decides whether a tap fills the
     * primary or the compared slot of the detail fragment.
     */
    boolean compare;

    RecyclerView rvAssaultRifle, rvExplosive, rvPistol, rvShotgun, rvSniper, rvSubmachineGun;
    ScrollView scrollView;

    TextView title, backButton;
    CustomTextView assaultRiffle, explosive;
    ImageView bgStore;
    RelativeLayout toolbar;
    ProgressBar progressBar;

    /**
     * These stay null until refreshData runs, and setOnItemClickListener dereferences every one of
     * them, so it may only run after the adapters are built.
     */
    WeaponAdapter assaultRiffleAdapter, explosiveAdapter, pistolAdapter, shotgunAdapter, sniperAdapter, submachineGunAdapter;

    /**
     * Assigned only when ads are enabled and not read elsewhere in this class.
     */
    InterstitialAd interstitialAd;

    /**
     * Tells setComparator which presenter list a tapped position indexes into.
     */
    public enum WeaponType
    {
        assaultRiffle, explosive, pistol, shotgun, sniper, submachineGun
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weapons);

        presenter = new WeaponsPresenter(this);
        // refreshData uses the RecyclerViews that initViews looks up further down, so the weapons
        // must be delivered after onCreate has finished.
        presenter.requestWeapons();

        // Extras are read after the request starts but before any click can happen, so compare and
        // actualWeapon are set before setComparator needs them.
        compare = getIntent().getBooleanExtra("compare", false);
        try {
            actualWeapon = new WeaponEntity(new JSONObject(getIntent().getStringExtra("actualWeapon")));
        } catch (Exception e) {
            // actualWeapon stays null when the extra is missing or not valid JSON
        }

        // initializeInterstitial must run before loadInterstitial so the counter is already raised
        // for this opening when the threshold is checked.
        initializeInterstitial();
        initViews();
        addEvents();
        loadInterstitial();
    }

    private void initViews(){
        scrollView       = (ScrollView)findViewById(R.id.scrollWeapons);
        toolbar          = (RelativeLayout)findViewById(R.id.toolbar);

        bgStore= (ImageView)findViewById(R.id.bgStore);
        // Each opening gets a background picked from the app's assets by the utility.
        bgStore.setImageDrawable(Utils.loadRandomImageFromAssets(this));

        rvAssaultRifle = (RecyclerView)findViewById(R.id.rvAssaultRiffle);
        rvExplosive = (RecyclerView)findViewById(R.id.rvExplosive);
        rvPistol = (RecyclerView)findViewById(R.id.rvPistol);
        rvShotgun = (RecyclerView)findViewById(R.id.rvShotgun);
        rvSniper = (RecyclerView)findViewById(R.id.rvSniper);
        rvSubmachineGun = (RecyclerView)findViewById(R.id.rvSubmachineGun);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        //Toolbar
        title      =  (TextView)findViewById(R.id.storeTitle);
        title.setTypeface(CoreApplication.font);
        backButton =  (TextView)findViewById(R.id.backButton);
        // The back button uses the app's icon font, so its text renders as a glyph rather than a
        // word.
        backButton.setTypeface(CoreApplication.jallerixFont);

        //HEADERS

        assaultRiffle = (CustomTextView)findViewById(R.id.tv_assaultRiffle);
        explosive     = (CustomTextView)findViewById(R.id.tv_explosive);
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate on first start, so an ad requested in onCreate gets a
        // second chance to show here once it has loaded.
        loadInterstitial();
        super.onResume();
    }

    /*
    Interstitials
     */
    private void loadInterstitial(){
        // Example: with the counter at 4, the fifth opening raises it to 5. If the ad has loaded
        // it is shown and the counter resets to 0. If not, a load is requested and the counter
        // stays at 5, so the next onResume tries again.
        if(CoreApplication.AD_COUNTER >= 5) {

            if(adMob.isAdLoaded()) {
                adMob.showAdInterstitial();
                CoreApplication.AD_COUNTER = 0;
            }else{
                adMob.loadInterstitial();
            }
        }
    }

    private void initializeInterstitial(){

        // With no-ads purchased the counter is not raised and no interstitial is launched here.
        if(!PurchaseManager.shared.isNoAdsPurchased()) {
            CoreApplication.AD_COUNTER += 1;
            adMob = new AdMob();
            adMob.launchInterstitial(this);
            adMob.loadInterstitial();
            interstitialAd = adMob.getInterstitialAd();
        }
    }

    private void addEvents(){

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setOnItemClickListener(){

        // One fragment instance is shared by all six rows, and each tap reconfigures it through
        // its setters before it is shown again.
        final WeaponDetailFragment weaponDetailFragment = new WeaponDetailFragment();
        // The title is set once, since it is the same for every row.
        weaponDetailFragment.setWeaponTitle(getString(R.string.weaponsTitle));

        assaultRiffleAdapter.setOnItemClickListener(new WeaponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The enum constant ties this listener to the assault rifle list, matching the
                // adapter built from the same list in refreshData.
                setComparator(WeaponType.assaultRiffle, weaponDetailFragment, position, compare);
                startWeaponDetailFragment(weaponDetailFragment);
            }
        });

        explosiveAdapter.setOnItemClickListener(new WeaponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setComparator(WeaponType.explosive, weaponDetailFragment, position, compare);
                startWeaponDetailFragment(weaponDetailFragment);
            }
        });

        pistolAdapter.setOnItemClickListener(new WeaponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setComparator(WeaponType.pistol, weaponDetailFragment, position, compare);
                startWeaponDetailFragment(weaponDetailFragment);
            }
        });

        shotgunAdapter.setOnItemClickListener(new WeaponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setComparator(WeaponType.shotgun, weaponDetailFragment, position, compare);
                startWeaponDetailFragment(weaponDetailFragment);
            }
        });

        sniperAdapter.setOnItemClickListener(new WeaponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setComparator(WeaponType.sniper, weaponDetailFragment, position, compare);
                startWeaponDetailFragment(weaponDetailFragment);
            }
        });

        submachineGunAdapter.setOnItemClickListener(new WeaponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setComparator(WeaponType.submachineGun, weaponDetailFragment, position, compare);
                startWeaponDetailFragment(weaponDetailFragment);
            }
        });
    }

    /**
     * The tag given to replace is the one onBackPressed searches for, so the two strings must
     * match. Animations are set first because they only apply to operations added after them.
     */
    private void startWeaponDetailFragment(WeaponDetailFragment weaponDetailFragment){
        // Animations must be set before replace() to apply to it
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.frContainer, weaponDetailFragment, "weaponDetailFragment")
                .commit();

    }

    /**
     * In compare mode actualWeapon fills the primary slot and the tapped weapon goes into the
     * compared slot with its image path. Otherwise the tapped weapon fills the primary slot. Image
     * paths from the lists have spaces replaced by %20, for example "a b.png" becomes "a%20b.png".
     * The image of actualWeapon is passed through unchanged.
     */
    private void setComparator(WeaponType weaponType, WeaponDetailFragment weaponDetailFragment, int position, boolean compare){

        // Set on every tap so the shared fragment instance never keeps the mode from an earlier
        // tap.
        weaponDetailFragment.setCompare(compare);

        if(compare) {
            weaponDetailFragment.setWeaponEntity(actualWeapon);
            weaponDetailFragment.setWeaponImage(actualWeapon.getImage());

        }

        // Each position comes from the adapter built over the same presenter list, so the index
        // lines up with the tapped row item as long as that list is not replaced after
        // refreshData.
        switch (weaponType) {

            case assaultRiffle:
                if(compare) {
                    weaponDetailFragment.setComparedWeaponEntity(presenter.getAssaultRiffleWeapons().get(position));
                    weaponDetailFragment.setWeapon2path(presenter.getAssaultRiffleWeapons().get(position).getImage().replace(" ", "%20"));
                }else{
                    weaponDetailFragment.setWeaponEntity(presenter.getAssaultRiffleWeapons().get(position));
                    weaponDetailFragment.setWeaponImage(presenter.getAssaultRiffleWeapons().get(position).getImage().replace(" ", "%20"));
                }
                break;

            case explosive:
                if(compare) {
                    weaponDetailFragment.setComparedWeaponEntity(presenter.getExplosiveWeapons().get(position));
                    weaponDetailFragment.setWeapon2path(presenter.getExplosiveWeapons().get(position).getImage().replace(" ", "%20"));
                }
                else {
                    weaponDetailFragment.setWeaponEntity(presenter.getExplosiveWeapons().get(position));
                    weaponDetailFragment.setWeaponImage(presenter.getExplosiveWeapons().get(position).getImage().replace(" ", "%20"));
                }
                break;

            case pistol:
                if(compare){
                    weaponDetailFragment.setComparedWeaponEntity(presenter.getPistolWeapons().get(position));
                    weaponDetailFragment.setWeapon2path(presenter.getPistolWeapons().get(position).getImage().replace(" ", "%20"));
                }else {
                    weaponDetailFragment.setWeaponEntity(presenter.getPistolWeapons().get(position));
                    weaponDetailFragment.setWeaponImage(presenter.getPistolWeapons().get(position).getImage().replace(" ", "%20"));
                }
                break;

            case shotgun:
                if(compare){
                    weaponDetailFragment.setComparedWeaponEntity(presenter.getShotgunWeapons().get(position));
                    weaponDetailFragment.setWeapon2path(presenter.getShotgunWeapons().get(position).getImage().replace(" ", "%20"));
                }else {
                    weaponDetailFragment.setWeaponEntity(presenter.getShotgunWeapons().get(position));
                    weaponDetailFragment.setWeaponImage(presenter.getShotgunWeapons().get(position).getImage().replace(" ", "%20"));
                }
                break;

            case sniper:
                if(compare) {
                    weaponDetailFragment.setComparedWeaponEntity(presenter.getSniperWeapons().get(position));
                    weaponDetailFragment.setWeapon2path(presenter.getSniperWeapons().get(position).getImage().replace(" ", "%20"));
                }
                else {
                    weaponDetailFragment.setWeaponEntity(presenter.getSniperWeapons().get(position));
                    weaponDetailFragment.setWeaponImage(presenter.getSniperWeapons().get(position).getImage().replace(" ", "%20"));
                }
                break;

            case submachineGun:
                if(compare){
                    weaponDetailFragment.setComparedWeaponEntity(presenter.getSubmachineGunWeapons().get(position));
                    weaponDetailFragment.setWeapon2path(presenter.getSubmachineGunWeapons().get(position).getImage().replace(" ", "%20"));
                }else{
                    weaponDetailFragment.setWeaponEntity(presenter.getSubmachineGunWeapons().get(position));
                    weaponDetailFragment.setWeaponImage(presenter.getSubmachineGunWeapons().get(position).getImage().replace(" ", "%20"));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The detail fragment is added without a back stack entry, so it is removed by hand here.
        // Back only closes the activity when no detail fragment is showing.
        if (getSupportFragmentManager().findFragmentByTag("weaponDetailFragment") != null){
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("weaponDetailFragment")).commit();
        } else{
            super.onBackPressed();
        }
    }

    //GETTERS

    public ScrollView getScrollView() {
        // Exposes the scrolling container so other code can reach it.
        return scrollView;
    }

    //TIME TO SHOW THE WEAPONS

    public void refreshData() {

        assaultRiffleAdapter = new WeaponAdapter(this, presenter.getAssaultRiffleWeapons());
        rvAssaultRifle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvAssaultRifle.setAdapter(assaultRiffleAdapter);

        explosiveAdapter = new WeaponAdapter(this, presenter.getExplosiveWeapons());
        rvExplosive.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvExplosive.setAdapter(explosiveAdapter);

        pistolAdapter = new WeaponAdapter(this, presenter.getPistolWeapons());
        rvPistol.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPistol.setAdapter(pistolAdapter);

        shotgunAdapter = new WeaponAdapter(this, presenter.getShotgunWeapons());
        rvShotgun.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvShotgun.setAdapter(shotgunAdapter);

        sniperAdapter = new WeaponAdapter(this, presenter.getSniperWeapons());
        rvSniper.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSniper.setAdapter(sniperAdapter);

        submachineGunAdapter = new WeaponAdapter(this, presenter.getSubmachineGunWeapons());
        rvSubmachineGun.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSubmachineGun.setAdapter(submachineGunAdapter);

        // The progress bar is hidden only after all six rows have adapters, so it covers the whole
        // loading period.
        progressBar.setVisibility(View.GONE);

        // Listeners are attached last because they dereference the adapters created above.
        setOnItemClickListener();
    }

    public void errorGettingWeapons(){
        // On failure the user sees a long toast and the screen closes, so no empty rows are left
        // behind.
        Toast.makeText(this, "FAILED TO OBTAIN WEAPONS FROM SERVER", Toast.LENGTH_LONG).show();
        finish();
    }
}
