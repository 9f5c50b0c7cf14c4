/*
 * Connects React Native JavaScript to the Play Billing library: JS calls become billing requests,
 * and results go back as a JSON string that resolves the caller's Promise, or as a device event
 * for purchase outcomes. One BillingClient is built in the constructor and shared by the methods.
 * connectPurchasesAsync or queryPurchasesAsync connect it, getProductAsync fills the cached
 * productDetailsList, and purchaseItemAsync or updatePurchaseItemAsync then pick offers from that
 * cache to open the purchase screen. The outcome of a purchase arrives later in
 * purchasesUpdatedListener. Replies are written into one shared resultPara object before being
 * serialized.
 */
package com.misavo.android.nal;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.common.internal.ImmutableList;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class InAppPurchasesModule extends ReactContextBaseJavaModule {
  private static final String TAG = "InAppPurchasesModule";
  private static final String NAME = "InAppPurchasesModule";
  /**
   * Created once in the constructor but not connected there, so a connect call must come before
   * queries or purchases.
   */
  private BillingClient billingClient;

  private BillingClientStateListener billingClientStateListener;
  /**
   * Reused by every callback rather than created per call, so a key written by one call stays in
   * the JSON of later calls; for example, errorText from getProductAsync still appears in a later
   * connect reply.
   */
  private JSONObject resultPara = new JSONObject();
  /**
   * Filled only by getProductAsync; the purchase methods look up product ids here, so they find
   * nothing until a product query has returned.
   */
  private List<ProductDetails> productDetailsList = new ArrayList<>();
  /**
   * JS code subscribes to this event name through the device event emitter to receive purchase
   * results.
   */
  private String PURCHASES_UPDATED_EVENT = "doUpdatedPurchaseEvent";

  @Override
  public String getName() {
    // JS reaches this module under this name.
    return NAME;
  }

  /**
   * Runs the purchase and purchase-query work off the bridge thread. With 3 threads busy, new
   * tasks wait in the 50-slot queue, and only when the queue is full do extra threads start, up to
   * 5; one more task after that is rejected by execute with a RejectedExecutionException. Extra
   * threads end after 1 second idle.
   */
  final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
    3,//核心线程池
    5,//非核心的最大线程数
    1, //在销毁为止时最大存活时间（空闲时间）
    TimeUnit.SECONDS,
    new LinkedBlockingQueue<>(50) //缓存数量
  );
  /**
   * Returns true for both CONNECTING and CONNECTED, so a connection that is still being set up
   * counts as usable and is not started a second time.
   */
  private boolean isClient(){
    int connectionState = billingClient.getConnectionState();
    //0 未连接，3 已关闭
    return !(connectionState == BillingClient.ConnectionState.DISCONNECTED || connectionState == BillingClient.ConnectionState.CLOSED);
  }

  /**
   * Sends the payload as a string through the device event emitter to JS listeners of eventName.
   */
  private void sendEvent(ReactContext reactContext, String eventName,@Nullable String params) {
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
  }

  /**
   * Kept in a field and given to the shared client, so it receives the outcome of every billing
   * flow launched on that client, whether it succeeds, fails or is cancelled, and forwards the
   * response code and purchase list to JS.
   */
  private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
      System.out.println("------AOAO--google--paly--onPurchasesUpdated----- "+ billingResult);
      resultPara.put("result",billingResult.getResponseCode());
      resultPara.put("data",list);
      sendEvent(getReactApplicationContext(),PURCHASES_UPDATED_EVENT,resultPara.toString());
    }
  };

  /**
   * The listener field is assigned before this body runs, because field initializers run right
   * after super, so the builder gets a non-null listener. enablePendingPurchases lets the client
   * accept purchases that complete later.
   */
  public InAppPurchasesModule(ReactApplicationContext reactContext) {
    super(reactContext);
    //初始化
    billingClient = BillingClient.newBuilder(getReactApplicationContext())
      .setListener(purchasesUpdatedListener)
      .enablePendingPurchases()
      .build();
  }

  /**
   * Resolves with the setup result on a new connection, or right away with result 0, the library's
   * OK code, and empty data when the client is already connecting or connected.
   */
  @ReactMethod
  public void connectPurchasesAsync(ReadableMap requestPara, final Promise promise) {
    int connectState = billingClient.getConnectionState();
    //连接状态码
    System.out.println("------AOAO--googlePay--connectstate------- "+ connectState );
    if(!isClient()){
      //初始连接到google  play
      billingClient.startConnection(new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
          resultPara.put("result",billingResult.getResponseCode());
          resultPara.put("data",billingResult.getDebugMessage());
          promise.resolve(resultPara.toString());
          billingResult.getResponseCode();
        }
        @Override
        public void onBillingServiceDisconnected() {
          // Retries with the same listener, so a later successful setup calls
          // onBillingSetupFinished again on this object.
          System.out.println("------AOAO--googlePay--disconnection-------1 " );
          //谷歌商店连接失败，可以使用开始在这里重试连接googlePlay
          billingClient.startConnection(this);
        }
      });
    }else {
      //重复调用起始连接
      resultPara.put("result",0);
      resultPara.put("data","");
      promise.resolve(resultPara.toString());
    }

  }

  //当用户想要升级或降级时，使用取代模式
  @ReactMethod
  public void updatePurchaseItemAsync(ReadableMap item,  Promise promise) {
    // Builds a purchase that replaces an existing subscription, given by oldPurchase_token, with
    // the chosen product offer, then opens the purchase screen on a pool thread.
    Runnable run = new Runnable(){
      @Override
      public void run() {
        //可以重新请求发起购买请求
        List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();
        String token = item.getString("oldPurchase_token");
        String product_id = item.getString("product_id");
        String offer_token = item.getString("offer_token"); //商品分类token
        String account_id = item.getString("account_id");
        String profile_id = item.getString("profile_id");
        System.out.println("------AOAO--google--paly--array----- "+product_id +"    " + offer_token+"  " + account_id);
        // Adds an entry for every cached detail whose id equals product_id, each with the same
        // offer token; if getProductAsync has not returned this product, the list stays empty.
        for (int i = 0;i < productDetailsList.size(); i++) {
          ProductDetails productDetails = productDetailsList.get(i);
          System.out.println("------AOAO--google--paly--productDetails----- "+productDetails + productDetails.getProductId().equals(product_id));
          // Set the parameters for the offer that is being purchased
          if(productDetails.getProductId().equals(product_id)){
            productDetailsParams.add(BillingFlowParams.ProductDetailsParams.newBuilder()
              // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
              .setProductDetails(productDetailsList.get(i))
              .setOfferToken(offer_token)
              .build());

          }

        }
        // setSubscriptionReplacementMode takes the library's integer mode constant; the account
        // and profile ids from JS go into the flow parameters as given.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
          .setProductDetailsParamsList(productDetailsParams)
          .setObfuscatedAccountId(account_id)
          .setObfuscatedProfileId(profile_id)
          .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
          .setOldPurchaseToken(token)
          .setSubscriptionReplacementMode(5)
          .build())
          .build();
        // Launch the billing flow
        Activity activity = getCurrentActivity();
        // This result only tells whether the screen could open; the purchase outcome arrives later
        // through purchasesUpdatedListener.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        resultPara.put("result",billingResult.getResponseCode());
        resultPara.put("data",billingResult.getDebugMessage());
        promise.resolve(resultPara.toString());
      }
    };
    threadPoolExecutor.execute(run);
  }

  @ReactMethod
  public void purchaseItemAsync(ReadableArray items,  Promise promise) {
    // Opens one purchase screen for every item whose product_id matches a cached detail, using
    // each item's own offer_token.
    Runnable run = new Runnable(){
      @Override
      public void run() {
        //可以重新请求发起购买请求
        List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();
        String product_id = "";
        String offer_token = "";
        String profile_id = "";
        String account_id = "";
        // The id strings are overwritten on each pass, so the account and profile ids sent come
        // from the last item. For example, with two items, each matching one cached product, two
        // detail params are built and the second item's account_id is used.
        for (int k = 0; k < items.size(); k++) {
          ReadableMap item = items.getMap(k);
          product_id = item.getString("product_id");
          offer_token = item.getString("offer_token"); //商品分类token
          profile_id = item.getString("profile_id");
          account_id = item.getString("account_id");
          System.out.println("------AOAO--google--paly--array----- "+product_id +"    " + offer_token +"   " + items.size()+"  "+productDetailsList.size());
          for (int i = 0;i < productDetailsList.size(); i++) {
            ProductDetails productDetails = productDetailsList.get(i);
            System.out.println("------AOAO--google--paly--productDetails----- "+productDetails + productDetails.getProductId().equals(product_id));
              // Set the parameters for the offer that is being purchased
            if(productDetails.getProductId().equals(product_id)){
              productDetailsParams.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                .setProductDetails(productDetailsList.get(i))
                .setOfferToken(offer_token)
                .build());

            }

          }
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
          .setProductDetailsParamsList(productDetailsParams)
          .setObfuscatedAccountId(account_id)
          .setObfuscatedProfileId(profile_id)
          .build();

        // Launch the billing flow
        Activity activity = getCurrentActivity();
        // Resolves with whether the flow launched; purchase results come later as the
        // purchases-updated event.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        resultPara.put("result",billingResult.getResponseCode());
        resultPara.put("data",billingResult.getDebugMessage());
        promise.resolve(resultPara.toString());
      }
    };
    threadPoolExecutor.execute(run);
  }

  @ReactMethod
  public void getProductAsync(ReadableArray items, final Promise promise) {
    // The converted list is used only for the log line below.
    ArrayList arraylist = items.toArrayList();
    System.out.println("------AOAO--google--paly--getProduct----- "+ arraylist);
    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
    //构建要查询的商品列表
    for (int i = 0; i < items.size(); i++) {
      ReadableMap itemReadable = items.getMap(i);
      String productId = itemReadable.getString("product_id");
      String productType = itemReadable.getString("product_type");
      QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
        .setProductId(productId)
        .setProductType(productType)
        .build();
      productList.add(product);
    }

    QueryProductDetailsParams queryProductDetailsParams =
      QueryProductDetailsParams.newBuilder()
        .setProductList(productList)
        .build();

    billingClient.queryProductDetailsAsync(queryProductDetailsParams,
      new ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
          // Replaces the cache with this response as a whole, so products from earlier queries
          // that are not in this one can no longer be bought through purchaseItemAsync or
          // updatePurchaseItemAsync.
          productDetailsList = list;
          System.out.println("------AOAO--googlePay--query-------2 "+productDetailsList);
          resultPara.put("result",billingResult.getResponseCode());
          resultPara.put("errorText",billingResult.getDebugMessage());
          System.out.println("--AOAO-- querypurchases: " + billingResult.getDebugMessage());
          resultPara.put("data",productDetailsList);
          promise.resolve(resultPara.toString());
        }
      }
    );
  }
  /**
   * Asks only for subscription purchases owned by the user and resolves the promise with the
   * response code, purchase list and debug message.
   */
  private void queryPurchases(@NonNull final Promise promise){
    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
      .setProductType(BillingClient.ProductType.SUBS)
      .build(), new PurchasesResponseListener() {
      @Override
      public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List list) {
        resultPara.put("result",billingResult.getResponseCode());
        resultPara.put("data",list);
        resultPara.put("errorText",billingResult.getDebugMessage());
        System.out.println("--AOAO-- querypurchases: " + billingResult.getDebugMessage());
        promise.resolve(resultPara.toString());
      }
    });
  }
  /**
   * Connects first when needed: if isClient is false it starts a connection and queries only once
   * setup reports OK.
   */
  @ReactMethod
  public void queryPurchasesAsync(@Nullable ReadableMap item, final Promise promise) {
    Runnable run = new Runnable(){
      @Override
      public void run() {
        boolean client = isClient();
        if(client){
          queryPurchases( promise);
        }else {
          billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
              if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                //连接成功
                queryPurchases( promise);
              }
            }

            @Override
            public void onBillingServiceDisconnected() {
              System.out.println("------AOAO--googlePay--disconnection-------1 " );
              //重新连接
              billingClient.startConnection(this);
            }
          });
        }

      }
    };
    threadPoolExecutor.execute(run);
  }

  /**
   * Acknowledges the purchase given by the purchaseToken key and resolves with the response code
   * and debug message.
   */
  @ReactMethod
  public void acknowledgePurchaseAsync(ReadableMap item, final Promise promise) {
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
      new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
          resultPara.put("result",billingResult.getResponseCode());
          resultPara.put("data",billingResult.getDebugMessage());
          promise.resolve(resultPara.toString());
        }
      };
    //确认购买
    String purchaseToken = item.getString("purchaseToken");
    AcknowledgePurchaseParams acknowledgePurchaseParams =
      AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchaseToken)
        .build();
    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
  }

  /**
   * Runs the whole purchase flow for one product by itself: a new local client connects, queries
   * the product, then opens the purchase screen.
   */
  @ReactMethod
  public void googlePayProduct(ReadableMap requestPara, final Promise promise) {
    // The cast requires the map the bridge passes in to be a ReadableNativeMap; the keys read here
    // are productId and productType, not the snake_case keys the other methods use.
    HashMap<String, Object> map = ((ReadableNativeMap) requestPara).toHashMap();
    String product_id = (String)map.get("productId");
    String product_type = (String)map.get("productType");

    // This local listener is empty, and the local client below shadows the field, so purchase
    // results from this flow are not sent as the purchases-updated event.
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
      @Override
      public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {


      }

    };
    BillingClient billingClient = BillingClient.newBuilder(getReactApplicationContext())
      .setListener(purchasesUpdatedListener)
      .enablePendingPurchases()
      .build();

    //初始连接到google  play
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
        System.out.println("------AOAO--googlePay--connection-------1 "+billingResult );
        QueryProductDetailsParams queryProductDetailsParams =
          QueryProductDetailsParams.newBuilder()
            .setProductList(
              ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                  .setProductId(product_id)
                  .setProductType(product_type)
                  .build()))
            .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
          new ProductDetailsResponseListener() {
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> productDetailsList) {
              // Takes the first returned product and the first subscription offer it lists;
              // getSubscriptionOfferDetails is expected to be non-null, which holds for
              // subscription products.
              System.out.println("------AOAO--googlePay--query-------2 "+billingResult +productDetailsList.get(0).getSubscriptionOfferDetails());
              // process returned productDetailsList
              BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                  ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                      // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                      .setProductDetails(productDetailsList.get(0))
                      // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                      // for a list of offers that are available to the user
                      .setOfferToken(productDetailsList.get(0).getSubscriptionOfferDetails().get(0).getOfferToken())
                      .build()
                  )
                )
                .build();

              // Launch the billing flow
              Activity activity = getCurrentActivity();
              // The launch result is not passed back, and the promise is not resolved anywhere on
              // this path.
              billingClient.launchBillingFlow(activity, billingFlowParams);
            }
          }
        );
        billingResult.getResponseCode();
      }
      @Override
      public void onBillingServiceDisconnected() {
        System.out.println("------AOAO--googlePay--disconnection-------1 " );
        //重新连接
        billingClient.startConnection(this);
      }
    });

  }

  /**
   * Inner class holding a product id and type with getters and setters; as a non-static inner
   * class, each instance is tied to a module instance.
   */
  class Product {
    private String productId;
    private String ProductType;

    public Product(String productId,String productType) {
      this.productId = productId;
      ProductType = productType;
    }


    public String getProductId() {
      return productId;
    }

    public String getProductType() {
      return ProductType;
    }

    public void setProductId(String productId) {
      this.productId = productId;
    }

    public void setProductType(String productType) {
      ProductType = productType;
    }
  }
}
