/*
 * Builds a horizontally scrolling white panel of topic images arranged in three rows, filled in
 * the order TopicDataSingleton returns drawable names. Each image is tagged with its position plus
 * 1000. A tap subtracts the offset and starts TopicTheoryActivity with that zero-based position as
 * TOPIC_COUNTER.
 */
package com.pelleren.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelleren.Constants;
import com.pelleren.views.dao.TopicDataSingleton;

public class TopicScrollLayout extends HorizontalScrollView implements View.OnClickListener
{
    public TopicScrollLayout(Context con)
    {
        super(con);
        TopicDataSingleton topicData=TopicDataSingleton.getInstance(con);
        String[] items=topicData.getAllImagesInOrder();

        // Set Background
        setBackgroundColor(Color.WHITE);

        // Setup Padding
        int pad3=(int)(3*Constants.scale+0.5f);
        int pad6=(int)(6*Constants.scale+0.5f);

        setFadingEdgeLength(7);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // Create Parent Linear Layout
        LinearLayout internalWrapper=new LinearLayout(con);
        internalWrapper.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
        internalWrapper.setOrientation(LinearLayout.VERTICAL);
        addView(internalWrapper);


        /*
            Note: Split the topic list into 3 rows
                  only handle 3 rows here
        */

        int topicCounter=0;
        int i;
        int j;
        int resID;

        int topicRows=3;
        // Integer division: with 10 names, each row gets 3 images and the tenth name is not
        // placed; with fewer than 3 names, the rows are empty.
        int topicPerRow=items.length/topicRows;

        // Setup Inner Linear Layouts
        LinearLayout rowWrapper=null;
        ImageView imageView=null;

        // Padding Variable
        int topPadding=0;
        int bottomPadding=0;
        int leftPadding=0;
        int rightPadding=0;

        for(j=0;j<topicRows;j++)
        {
            // Setup Top & Bottom padding
            if(j==0)
            {
                // Rows get 6 at the outer top and bottom edges and 3 on each side of a gap between
                // rows, except that the first row has no top padding.
                topPadding=0;
                bottomPadding=pad3;
            }else if(j==topicRows-1)
            {
                topPadding=pad3;
                bottomPadding=pad6;
            }else{
                topPadding=pad3;
                bottomPadding=pad3;
            }

            rowWrapper=new LinearLayout(con);
            rowWrapper.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
            rowWrapper.setOrientation(LinearLayout.HORIZONTAL);

            // Now Add column
            for(i=0;i<topicPerRow;i++)
            {
                // Setup Left & Right padding
                if(i==0)
                {
                    // Columns follow the same scheme, 6 at the outer edges and 3 on each side
                    // between images. With one image per row, the i==0 case applies, so its right
                    // padding is 3.
                    leftPadding=pad6;
                    rightPadding=pad3;
                }else if(i==topicPerRow-1)
                {
                    leftPadding=pad3;
                    rightPadding=pad6;
                }else{
                    leftPadding=pad3;
                    rightPadding=pad3;
                }

                // The drawable is looked up by name in the com.pelleren package, so each item
                // must be a drawable resource name.
                resID=getResources().getIdentifier(items[topicCounter],"drawable","com.pelleren");

                // Image View
                imageView=new ImageView(con);
                // The 1000 offset is subtracted in onClick; for example, tag 1004 opens topic 4.
                imageView.setTag(Integer.valueOf(topicCounter+1000));
                imageView.setOnClickListener(this);
                imageView.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
                imageView.setImageResource(resID);
                rowWrapper.addView(imageView);
                topicCounter++;
            }
            internalWrapper.addView(rowWrapper);
        }
    }

    public void onClick(View v)
    {
        int imageViewTag=((Integer)v.getTag())-1000;

        Intent intent=new Intent();
        // Starts the activity by explicit package and class name, using the view's context.
        intent.setClassName("com.pelleren","com.pelleren.views.TopicTheoryActivity");
        intent.putExtra("TOPIC_COUNTER",imageViewTag);
        getContext().startActivity(intent);
    }
}
