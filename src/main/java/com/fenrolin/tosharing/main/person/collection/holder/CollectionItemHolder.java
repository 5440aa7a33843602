package com.fenrolin.tosharing.main.person.collection.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.collection.CollectionResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CollectionItemHolder extends BaseViewHolder<CollectionResponse.ItemsBean> {

  private RoundedImageView image;
  private TextView title;
  private TextView desc;
  private TextView price;

  public CollectionItemHolder(ViewGroup parent) {
    super(parent, R.layout.item_collection);

    image = $(R.id.roundedImageView);
    title = $(R.id.title);
    desc = $(R.id.desc);
    price = $(R.id.price);
  }

  @Override public void setData(CollectionResponse.ItemsBean data) {
    super.setData(data);

    title.setText(data.getItem().getName());

    // The image URL is the fixed host path with the item's primary image name appended.
    Glide.with(getContext()).load("https://upload2.shop.example/img/" + data.getItem()
        .getPrimaryImage())
        .into(image);

    // pick the sku with the highest profit; on equal profit, the lower price wins
    List<CollectionResponse.ItemsBean.ItemBean.SkusBean> skus = data.getItem().getSkus();
    // chosenPrice holds the chosen sku's price as the loop runs. Example: profits 5, 8, 8 with prices
    // 100, 120, 110 pick index 2 and price 110.
    int max = -1, maxIndex = 0, chosenPrice = 0;
    for (int i = 0; i < skus.size(); i++) {
      if (data.getItem().getSkus().get(i).getProfit()> max){
        max = data.getItem().getSkus().get(i).getProfit();
        chosenPrice = data.getItem().getSkus().get(i).getPrice();
        maxIndex = i;
      }
      // This runs after the update above, so a sku that just raised max compares its price with
      // itself and changes nothing.
      if (data.getItem().getSkus().get(i).getProfit()== max &&
          data.getItem().getSkus().get(maxIndex).getPrice()> data.getItem().getSkus().get(i).getPrice()){
        max = data.getItem().getSkus().get(i).getProfit();
        chosenPrice = data.getItem().getSkus().get(i).getPrice();
        maxIndex = i;
      }
    }

    // Only the first property of the chosen sku is shown, as "name:value"; a sku without
    // properties shows none.
    if (!data.getItem().getSkus().get(maxIndex).getProperties().isEmpty()) {
      desc.setText(data.getItem().getSkus().get(maxIndex).getProperties().get(0).getName() + ":" +
          data.getItem().getSkus().get(maxIndex).getProperties().get(0).getValue());
    } else {
      desc.setText("");
    }
    price.setText("￥" + chosenPrice);
  }
}
