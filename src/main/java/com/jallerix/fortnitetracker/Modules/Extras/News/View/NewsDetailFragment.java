/*
 * Shows one news item's title, body and image over the news list screen. NewsListActivity creates
 * the fragment and sets the three strings through the setters before attaching it. The fragment
 * saves the strings in onSaveInstanceState, so a recreated instance restores them in onCreateView.
 * While its view exists it hides the activity's news RecyclerView, and onDestroyView shows the
 * list again. The image is sized to a square, larger on tablets, and loaded through the shared
 * ImageQueue, which calls back into imageDownloadSuccess.
 */
package com.jallerix.fortnitetracker.Modules.Extras.News.View;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerix.CoreApplication;
import com.jallerix.coreaar.ImageQueue.ImageHandler;
import com.jallerix.coreaar.ImageQueue.ImageQueue;
import com.jallerix.fortnitetracker.ImageRequest.SimpleImageRequest;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

public class NewsDetailFragment extends Fragment implements ImageHandler {

    String textDescription;
    String newsImage;
    String newsTitle;
    public View rootView;
    RelativeLayout toolbar;
    TextView backButton;
    TextView description;
    TextView title;
    ImageView im_newsImage;
    ImageView bgDetail;
    ImageView bg;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_detail,container,false);
        // A fragment the system recreates, on rotation for example, gets its news back from the
        // saved state, since the setters are not called again.
        if (savedInstanceState != null) {
            String[] news = savedInstanceState.getStringArray("news");
            // The indexes follow the array order written in onSaveInstanceState: description,
            // image URL, title.
            textDescription = news[0];
            newsImage = news[1];
            newsTitle = news[2];
        }
        // Must run after the restore above, because initViews() reads all three fields to fill the
        // views and start the image load.
        initViews();
        addEvents();
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((NewsListActivity) getActivity()).getRvNews().setVisibility(View.GONE);
    }

    private void initViews() {
        toolbar = (RelativeLayout) rootView.findViewById(R.id.toolbar);
        bgDetail = (ImageView) rootView.findViewById(R.id.bgNewsDetail);
        bgDetail.setImageDrawable(Utils.loadRandomImageFromAssets(getActivity()));
        bg = (ImageView)rootView.findViewById(R.id.bg);
        bg.setImageDrawable(Utils.loadRandomSilhouetteFromAssets(getActivity()));
        backButton = (TextView) rootView.findViewById(R.id.backButton);
        backButton.setTypeface(CoreApplication.jallerixFont);
        description = (TextView) rootView.findViewById(R.id.textDescrpition);
        description.setTypeface(CoreApplication.font);
        description.setText(textDescription);

        title = (TextView) rootView.findViewById(R.id.newsTitle);
        title.setTypeface(CoreApplication.font);
        title.setText(newsTitle);


        im_newsImage = (ImageView) rootView.findViewById(R.id.newsImage);
        // The last path segment of the image URL becomes the file name given to
        // SimpleImageRequest; for a URL ending in "/img/news1.png" that is "news1.png".
        String fileName = Uri.parse(newsImage).getLastPathSegment();
        SimpleImageRequest simpleImageRequest;

        // Both branches set the view to a square of a dp size converted to pixels (400 here, 200
        // below). This branch converts the pixel size back through Utils.dpFromPx before putting
        // it in the request, while the phone branch passes the pixel size directly.
        if (Utils.isTablet(getContext())) {
            int tabletSizePixels = (int)Utils.pxFromDp(getContext(),400.0F);

            im_newsImage.getLayoutParams().width = tabletSizePixels;
            im_newsImage.getLayoutParams().height = tabletSizePixels;

            simpleImageRequest = new SimpleImageRequest(newsImage,
                    new String[]{"Content"},
                    fileName,
                    (int)Utils.dpFromPx(getContext(),tabletSizePixels));
        } else {
            int phoneSizePixels = (int)Utils.pxFromDp(getContext(),200.0F);

            im_newsImage.getLayoutParams().width = phoneSizePixels;
            im_newsImage.getLayoutParams().height = phoneSizePixels;

            simpleImageRequest = new SimpleImageRequest(newsImage, new String[]{"Content"}, fileName, phoneSizePixels);
        }
        // Passing this fragment as the handler routes the result to imageDownloadSuccess, which
        // puts the bitmap into im_newsImage.
        ImageQueue.shared.perform(getContext(),simpleImageRequest,this);

    }

    private void addEvents() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    public void setTextDescription(String textDescription) {
        this.textDescription = textDescription;
    }

    public void setNewsImage(String newsImage)  {
        this.newsImage = newsImage;


    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the three strings in a fixed order, which onCreateView reads back by index.
        outState.putStringArray("news", new String[]{textDescription, newsImage, newsTitle});
    }

    @Override
    public void imageDownloadSuccess(String URL, Bitmap bitmap) {
        im_newsImage.setImageBitmap(bitmap);
    }

    /**
     * On failure the image view keeps whatever the layout gave it.
     */
    @Override
    public void imageDownloadError(String URL) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((NewsListActivity) getActivity()).getRvNews().setVisibility(View.VISIBLE);
    }

}
