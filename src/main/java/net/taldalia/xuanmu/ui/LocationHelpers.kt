/*
 * Turns Geocoder and LocationManager results into UI values. Both suspend geocoding functions run
 * on the IO dispatcher with a Taiwan locale and share one Address-to-AddressCandidate mapper.
 * requestCurrentLocation answers through a callback after checking permissions and choosing a
 * provider: a recent cached fix, a fresh one, or null.
 */
package net.taldalia.xuanmu.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build

import androidx.core.content.ContextCompat

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Joins non-blank parts without separators, coarse to fine, keeping one copy of any value repeated
 * across fields; returns null when neither this nor the first address line has text.
 */
private fun Address.toCandidate(): AddressCandidate? {
    val line = if (maxAddressLineIndex >= 0) getAddressLine(0).orEmpty() else ""
    val composed = buildString {
        listOfNotNull(
            adminArea,
            subAdminArea,
            locality,
            subLocality,
            thoroughfare,
            subThoroughfare,
            featureName
        )
            .filter { it.isNotBlank() }
            .distinct()
            .forEach { append(it) }
    }
    // The first address line wins; the return inside the lambda exits toCandidate itself, so blank
    // results never become candidates.
    val text = line.ifBlank { composed }.ifBlank { return null }
    return AddressCandidate(text, latitude, longitude)
}

@Suppress("DEPRECATION")
suspend fun reverseGeocodeAddress(
    context: Context,
    lat: Double,
    lng: Double
): AddressCandidate? = withContext(Dispatchers.IO) {
    // No geocoder backend or a thrown lookup yields null; only the first match is kept.
    if (!Geocoder.isPresent()) return@withContext null
    runCatching {
        Geocoder(context, Locale.TAIWAN)
            .getFromLocation(lat, lng, 1)
            ?.firstOrNull()
            ?.toCandidate()
    }.getOrNull()
}

@Suppress("DEPRECATION")
suspend fun searchAddressCandidates(
    context: Context,
    query: String,
    maxResults: Int = 5
): List<AddressCandidate> = withContext(Dispatchers.IO) {
    val normalized = query.trim()
    // For example, " a " trims to one character, so the list is empty without any lookup.
    if (normalized.length < 2 || !Geocoder.isPresent()) return@withContext emptyList()
    val geocoder = Geocoder(context, Locale.TAIWAN)
    // Bias the lookup toward Taiwan unless the query already names it
    val composed = if (normalized.contains("台灣") || normalized.contains("臺灣")) {
        normalized
    } else {
        "$normalized, 台灣"
    }
    // The bare query is tried only if the suffixed one throws or finds nothing; among duplicates
    // by label, the first is kept.
    val results = runCatching { geocoder.getFromLocationName(composed, maxResults) }.getOrNull().orEmpty()
        .ifEmpty { runCatching { geocoder.getFromLocationName(normalized, maxResults) }.getOrNull().orEmpty() }
    results.mapNotNull { it.toCandidate() }
        .distinctBy { it.label }
        .take(maxResults)
}

@SuppressLint("MissingPermission")
fun requestCurrentLocation(context: Context, onResult: (Location?) -> Unit) {
    val fine = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
    val coarse = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
    if (!fine && !coarse) {
        onResult(null)
        return
    }
    val manager = context.getSystemService(LocationManager::class.java)
    val criteria = Criteria().apply {
        accuracy = if (fine) Criteria.ACCURACY_FINE else Criteria.ACCURACY_COARSE
    }
    // Falls back to network, then GPS; the chosen provider only matters for the fresh request
    // below.
    val provider = manager.getBestProvider(criteria, true)
        ?: when {
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            else -> {
                onResult(null)
                return
            }
        }
    // Reads both providers' cached fixes whatever was chosen and keeps the newest; any failure
    // leaves it null.
    val lastKnown = runCatching {
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .mapNotNull { candidate -> runCatching { manager.getLastKnownLocation(candidate) }.getOrNull() }
            .maxByOrNull { it.time }
    }.getOrNull()
    // A last known fix up to two minutes old is good enough
    if (lastKnown != null && System.currentTimeMillis() - lastKnown.time <= 120_000L) {
        // A fix 90,000 ms old is returned here; one 150,000 ms old falls through but stays the
        // fallback.
        onResult(lastKnown)
        return
    }
    // Below API 30 no fresh request is made and the cached fix, possibly null, is returned; from
    // API 30 on, a null fresh result also falls back to it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        runCatching {
            manager.getCurrentLocation(
                provider,
                null,
                ContextCompat.getMainExecutor(context)
            ) { location ->
                onResult(location ?: lastKnown)
            }
        }.onFailure {
            onResult(lastKnown)
        }
    } else {
        onResult(lastKnown)
    }
}
