package com.obvora.drparking3d;

/**
 * The request that restores earlier purchases. The game sends none; only
 * BillingObserverBase.onRestoreResponse names the type.
 */
class RestoreRequest {
}
