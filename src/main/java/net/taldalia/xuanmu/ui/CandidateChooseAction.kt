package net.taldalia.xuanmu.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

/**
 * Binds one candidate into a no-argument click handler, so each row passes its own uri and name to
 * chooseCandidate.
 */
internal class CandidateChooseAction(
    private val candidate: ApkCandidate,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val status: MutableState<String>,
    private val selected: MutableState<ApkCheck?>,
    private val uploadId: MutableState<Int>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        chooseCandidate(scope, busy, status, selected, uploadId, context, candidate.uri, candidate.name)
    }
}
