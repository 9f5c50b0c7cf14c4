// Stand-in for the Google Play Billing Library (com.android.billingclient.api.BillingClient), a
// store that never sells anything: the connection succeeds, product queries answer for the
// products asked for, every purchase flow ends without a purchase (USER_CANCELED, no purchases),
// the user owns nothing and so there is nothing to acknowledge. Only the members the app calls.
// Listeners are called on the calling thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {

  public interface ConnectionState {
    int DISCONNECTED = 0;
    int CONNECTED = 2;
    int CLOSED = 3;
  }

  public interface ProductType {
    String SUBS = "subs";
  }

  public interface BillingResponseCode {
    int SERVICE_DISCONNECTED = -1;
    int OK = 0;
    int USER_CANCELED = 1;
    int DEVELOPER_ERROR = 5;
    int ITEM_NOT_OWNED = 8;
  }

  /**
   * Purchases the user owns. Empty, and nothing outside tests adds to it: only test code placed in
   * this package can fill it to play a user who has paid.
   */
  static final List<Purchase> ownedPurchases = new CopyOnWriteArrayList<>();

  private final PurchasesUpdatedListener purchasesUpdatedListener;
  private volatile int connectionState = ConnectionState.DISCONNECTED;

  private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
    this.purchasesUpdatedListener = purchasesUpdatedListener;
  }

  public static Builder newBuilder(Context context) {
    return new Builder(context);
  }

  public static final class Builder {
    private PurchasesUpdatedListener listener;

    private Builder(Context context) {
    }

    public Builder setListener(PurchasesUpdatedListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder enablePendingPurchases() {
      return this;
    }

    public BillingClient build() {
      return new BillingClient(listener);
    }
  }

  public int getConnectionState() {
    return connectionState;
  }

  public void startConnection(BillingClientStateListener listener) {
    connectionState = ConnectionState.CONNECTED;
    listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
  }

  private boolean isConnected() {
    return connectionState == ConnectionState.CONNECTED;
  }

  private static BillingResult disconnected() {
    return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
  }

  public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
    List<ProductDetails> details = new ArrayList<>();
    if (!isConnected()) {
      listener.onProductDetailsResponse(disconnected(), details);
      return;
    }
    for (QueryProductDetailsParams.Product product : params.productList) {
      details.add(new ProductDetails(product.productId, product.productType));
    }
    listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
  }

  /**
   * Returns whether the flow could be launched. A launched flow always ends without a purchase:
   * the PurchasesUpdatedListener receives USER_CANCELED and no purchases.
   */
  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    if (!isConnected()) {
      return disconnected();
    }
    if (params.productDetailsParamsList.isEmpty()) {
      return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No product details were given for the purchase flow.");
    }
    purchasesUpdatedListener.onPurchasesUpdated(
      new BillingResult(BillingResponseCode.USER_CANCELED, "The purchase flow ended without a purchase."), null);
    return new BillingResult(BillingResponseCode.OK, "");
  }

  public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
    List<Purchase> purchases = new ArrayList<>();
    if (!isConnected()) {
      listener.onQueryPurchasesResponse(disconnected(), purchases);
      return;
    }
    for (Purchase purchase : ownedPurchases) {
      if (purchase.productType.equals(params.productType)) {
        purchases.add(purchase);
      }
    }
    listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
  }

  public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
    if (!isConnected()) {
      listener.onAcknowledgePurchaseResponse(disconnected());
      return;
    }
    for (Purchase purchase : ownedPurchases) {
      if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
        purchase.acknowledge();
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
        return;
      }
    }
    listener.onAcknowledgePurchaseResponse(
      new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has the token " + params.purchaseToken + "."));
  }
}
