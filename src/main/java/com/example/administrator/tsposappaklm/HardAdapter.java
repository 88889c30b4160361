/*
 * Lays out a list of GoodInfo two per row, for the list view in HardActivity. getCount rounds the
 * product count up to whole rows. getView takes the slice of the list that belongs to the row,
 * fills the left slot from the first item, and fills the right slot from the second item or hides
 * it. Every view in a slot opens GoodActivity after storing that slot's product in
 * GoodActivity.mGoodInfo. HardActivity.FreshList replaces the list field directly and then sets
 * the adapter again.
 */
package com.example.administrator.tsposappaklm;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HardAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Goods in display order; each pair forms one row, and HardActivity may replace this list
     * between binds.
     */
    protected ArrayList<GoodInfo> list;
    protected int resource;
    protected LayoutInflater inflater;

    public HardAdapter(Context context,
                       int resource, ArrayList<GoodInfo> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.resource = resource;
        // A null list becomes an empty one, so getCount and getView never need a null check.
        if(list==null)
        {
            this.list=new ArrayList<>();
        }else{
            this.list =  list;
        }
    }

    //每行显示两个商品
    @Override
    public int getCount() {
        // Rounds up so an odd last product still gets a row: 5 goods give 3 rows, 4 give 2, and 0
        // give none.
        if( list.size()%2>0){
            return list.size()/2+1;
        }
        return list.size()/2;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder is kept as the view's tag so a recycled row
            // skips findViewById.
            convertView =  inflater.inflate(resource, null);
            holder = new ViewHolder();
            holder.name1=convertView.findViewById(R.id.name1);
            holder.name2=convertView.findViewById(R.id.name2);
            holder.ivPic1=convertView.findViewById(R.id.pic1) ;
            holder.ivPic2=convertView.findViewById(R.id.pic2) ;
            holder.pprice1 = convertView.findViewById(R.id.pprice1);
            holder.pprice2 = convertView.findViewById(R.id.pprice2);
            holder.layoutLeft=convertView.findViewById(R.id.layoutleft);
            holder.layoutRight=convertView.findViewById(R.id.layoutright);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Goods left from this row's start, capped at 2. Example with 5 goods: row 0 gives 5 - 0 =
        // 5, capped to 2, so subList(0,2); row 2 gives 5 - 4 = 1, so subList(4,5) holds one
        // product.
        int totalCount=list.size();
        int count = totalCount-position*2;
        if(count>2)
        {
            count=2;
        }
        // subList is a view of the list held at bind time; listeners capture this view, so a click
        // opens the product bound here even after FreshList swaps the list.
        final List<GoodInfo> itemList=list.subList(position*2,count+position*2);
        // getCount keeps every position inside the list, so each slice holds one or two products.
        if(itemList.size()>0) {
            holder.name1.setText(itemList.get(0).name);
            // The name, picture, price and whole left layout all carry the same listener, so
            // tapping anywhere in the slot opens that product.
            holder.name1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodActivity.mGoodInfo=itemList.get(0);
                    Intent intent = new Intent(context, GoodActivity.class);
                    context.startActivity(intent);
                }
            });
            // Without a picture, the image view is cleared and its listener removed, since a
            // recycled row may still hold another good's.
            if(itemList.get(0).pic!=null) {
                holder.ivPic1.setImageBitmap(itemList.get(0).pic);
                holder.ivPic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodActivity.mGoodInfo = itemList.get(0);
                        Intent intent = new Intent(context, GoodActivity.class);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.ivPic1.setImageDrawable(null);
                holder.ivPic1.setOnClickListener(null);
                holder.ivPic1.setClickable(false);
            }
            holder.pprice1.setText("￥"+itemList.get(0).pprice);
            holder.pprice1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodActivity.mGoodInfo=itemList.get(0);
                    Intent intent = new Intent(context, GoodActivity.class);
                    context.startActivity(intent);
                }
            });
            holder.layoutLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodActivity.mGoodInfo=itemList.get(0);
                    Intent intent = new Intent(context, GoodActivity.class);
                    context.startActivity(intent);
                }
            });
            // The right slot is made visible again because a recycled row may have hidden it when
            // it showed an odd last product.
            if(itemList.size()>1) {
                holder.name2.setVisibility(View.VISIBLE);
                holder.ivPic2.setVisibility(View.VISIBLE);
                holder.pprice2.setVisibility(View.VISIBLE);
                holder.layoutRight.setVisibility(View.VISIBLE);
                holder.name2.setText(itemList.get(1).name);
                holder.name2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodActivity.mGoodInfo = itemList.get(1);
                        Intent intent = new Intent(context, GoodActivity.class);
                        context.startActivity(intent);
                    }
                });

                if (itemList.get(1).pic != null) {
                    holder.ivPic2.setImageBitmap(itemList.get(1).pic);
                    holder.ivPic2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoodActivity.mGoodInfo = itemList.get(1);
                            Intent intent = new Intent(context, GoodActivity.class);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    holder.ivPic2.setImageDrawable(null);
                    holder.ivPic2.setOnClickListener(null);
                    holder.ivPic2.setClickable(false);
                }
                holder.pprice2.setText("￥"+itemList.get(1).pprice);
                holder.pprice2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodActivity.mGoodInfo = itemList.get(1);
                        Intent intent = new Intent(context, GoodActivity.class);
                        context.startActivity(intent);
                    }
                });
                holder.layoutRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodActivity.mGoodInfo = itemList.get(1);
                        Intent intent = new Intent(context, GoodActivity.class);
                        context.startActivity(intent);
                    }
                });
            }else{
                // INVISIBLE, unlike GONE, keeps the right slot's space in the row layout while
                // hiding its views.
                holder.name2.setVisibility(View.INVISIBLE);
                holder.ivPic2.setVisibility(View.INVISIBLE);
                holder.pprice2.setVisibility(View.INVISIBLE);
                holder.layoutRight.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches both slots' views for one row.
     */
    public static class ViewHolder {
        RelativeLayout layoutLeft,layoutRight;
        TextView name1,name2;
        ImageView ivPic1,ivPic2;
        TextView pprice1,pprice2;
    }
}
