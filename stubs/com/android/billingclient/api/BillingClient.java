// Stand-in for Google Play Billing's BillingClient (not served by any registry): the connection
// always sets up, product details come back for the ids asked, purchases exist only when a test
// adds one with addTestPurchase, and the purchase flow always ends cancelled by the user.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            BillingClient client = new BillingClient(listener);
            synchronized (LOCK) {
                CLIENTS.add(client);
            }
            return client;
        }
    }

    private static final Object LOCK = new Object();
    // Clients built so far (they hear test purchases) and the purchases recorded by tests.
    private static final List<BillingClient> CLIENTS = new ArrayList<>();
    private static final List<Purchase> PURCHASES = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; Google Play Billing uses it to bind to the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        synchronized (LOCK) {
            CLIENTS.remove(this);
        }
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProducts()) {
            details.add(new ProductDetails(product.getProductId(), product.getProductType()));
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (LOCK) {
            for (Purchase purchase : PURCHASES) {
                if (Objects.equals(purchase.getProductType(), params.getProductType())) {
                    found.add(purchase);
                }
            }
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * Answers OK even when no recorded purchase has the token, whereas Google Play Billing reports
     * the Play Store's result.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        synchronized (LOCK) {
            for (int i = 0; i < PURCHASES.size(); i++) {
                Purchase purchase = PURCHASES.get(i);
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    PURCHASES.set(i, purchase.acknowledged());
                }
            }
        }
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    /**
     * For tests only: records a purchased, not yet acknowledged purchase and delivers it with OK
     * (on the main thread) to the PurchasesUpdatedListener of every client built so far.
     */
    public static void addTestPurchase(String productId, String productType) {
        Purchase purchase = new Purchase(productId, productType, "token-" + UUID.randomUUID(), false);
        List<BillingClient> clients;
        synchronized (LOCK) {
            PURCHASES.add(purchase);
            clients = new ArrayList<>(CLIENTS);
        }
        for (BillingClient client : clients) {
            client.mainHandler.post(() -> {
                if (client.listener != null) {
                    client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
                }
            });
        }
    }

    /** For tests only: forgets the purchases recorded by addTestPurchase. */
    public static void clearTestPurchases() {
        synchronized (LOCK) {
            PURCHASES.clear();
        }
    }
}
