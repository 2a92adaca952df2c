/*
 * Reuses the product list rows to pick a product to send into a group chat. The row edit buttons
 * are hidden and disabled, and tapping a row or its image opens a centered card dialog naming the
 * target team. Pressing send first fetches the product detail over the network, copies its yl_desc
 * into the product, then closes the dialog and finishes the hosting activity with the product and
 * the typed comment as its result. The dialog lives in mDialog so the cancel button and the
 * network callback can both dismiss it.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.shop.ProductListAdapter;

import okhttp3.Call;

public class MessageProductAdapter extends ProductListAdapter {
		/**
		 * Holds the dialog from the latest showMessageDialog call; each call replaces it, and
		 * onSendMessage dismisses whatever it holds at that moment.
		 */
		private DialogPlus mDialog;
		private String teamName;
		private String groupId;
		public MessageProductAdapter(Activity context,String teamName,String groupId) {
				super(context);
				this.teamName = teamName;
				this.groupId = groupId;
		}
		@Override
		protected void setRightBottomBtns(ViewHolder viewHolder, Product_Arr product_arr) {
				// INVISIBLE keeps the buttons' space so the row layout does not shift, and
				// disabling them stops them taking taps.
				viewHolder.edit.setVisibility(View.INVISIBLE);
				viewHolder.edit01.setVisibility(View.INVISIBLE);
				viewHolder.edit.setEnabled(false);
				viewHolder.edit01.setEnabled(false);
		}
		
		@Override
		protected void onProductImgClick(Product_Arr product_arr) {
				onConvertViewClick(product_arr);
		}
		
		@Override
		protected void onConvertViewClick(Product_Arr product_arr) {
				showMessageDialog(product_arr);
		}
		private void showMessageDialog(final Product_Arr product_arr) {
				// A new view is inflated on each call, so every dialog gets its own input field
				// and labels.
				View dialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_message_product_card, null);
				// The 24dp side margin is converted to pixels for the screen density before being
				// given to the dialog.
				int margin = Utils.dp2px(mContext, 24);
				DialogPlusBuilder dialogBuilder = DialogPlus.newDialog(mContext).setGravity(Gravity.CENTER)
								.setMargin(margin, 0, margin, 0)
								.setInAnimation(R.anim.anim_send_product_dialog)
								.setContentBackgroundResource(R.color.transparent)
								.setContentHolder(new com.orhanobut.dialogplus.ViewHolder(dialogView));
				final TextView sendBtn = (TextView) dialogView.findViewById(R.id.sendBtn);
				final TextView cancelTv = (TextView) dialogView.findViewById(R.id.cancelTv);
				final EditText messageET = (EditText) dialogView.findViewById(R.id.messageET);
				TextView productDescTv = (TextView) dialogView.findViewById(R.id.productDescTv);
				SimpleDraweeView productImage = (SimpleDraweeView) dialogView.findViewById(R.id.productImage);
				TextView sendToTv = (TextView) dialogView.findViewById(R.id.sendToTv);
				productDescTv.setMovementMethod(ScrollingMovementMethod.getInstance());
				
				sendToTv.setText("发送给: " + teamName);
				productImage.setImageURI(Utils.qiniuUrlProcess(product_arr.img, Utils.dp2px(mContext, 46)));
				productDescTv.setText(product_arr.title);
				// Runs whenever the dialog is dismissed, both on cancel and after a successful
				// send, clearing the typed text and hiding the keyboard.
				dialogBuilder.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogPlus dialog) {
								messageET.setText("");
								com.cyneren.wfx.comm.commomUtil.Utils.hideKeyboard(mContext);
						}
				});
				mDialog = dialogBuilder.create();
				cancelTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								mDialog.dismiss();
						}
				});
				// Send does not close the dialog at once; it is dismissed only from onResponse, so
				// while the request runs or if it fails the dialog stays open with the comment
				// kept.
				sendBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
								String comment = messageET.getText().toString();
								requestProductDesc(product_arr, comment);
						}
				});
				
				mDialog.show();
		}
		
		/**
		 * Dismissing first lets the dismiss listener clear the input and hide the keyboard while
		 * the activity is still alive, before finish is called.
		 */
		private void onSendMessage(String comment, Product_Arr product_arr) {
				mDialog.dismiss();
				Intent intent = new Intent();
				// The caller receives RESULT_OK with the product under "shop_arr" and the comment
				// under "comment"; putExtra needs Product_Arr to be Serializable or Parcelable.
				intent.putExtra("shop_arr", product_arr);
				intent.putExtra("comment", comment);
				mContext.setResult(Activity.RESULT_OK, intent);
				mContext.finish();
		}
		
		
		private void requestProductDesc(final Product_Arr product_arr, final String comment) {
				// The progress dialog is shown in onBefore and hidden in onAfter, so it wraps the
				// request whether it succeeds or fails.
				NetworkRepository.requestSupplierProductDetailForShare("yl_desc", product_arr.product_id, new BaseHttpCallBack<SupplierProductShare>() {
						@Override
						public void onBefore(OkHttpRequest request) {
								super.onBefore(request);
								LoadingDialogController.getInstance().showProgressDialog("", mContext);
						}
						
						@Override
						public void onError(Call call, Exception e) {
								super.onError(call, e);
						}
						
						@Override
						public void onResponse(SupplierProductShare response) {
								super.onResponse(response);
								// The passed-in product is changed in place, so the object sent
								// back as the result carries the fetched yl_desc.
								product_arr.yl_desc = response.product.getYl_desc();
								onSendMessage(comment, product_arr);
						}
						
						@Override
						public void onAfter() {
								super.onAfter();
								LoadingDialogController.getInstance().dismissProgressDialog();
						}
				});
		}
}
