/*
 * Fetches the admin user list, keeps only entries whose personType is "staff" or whose role is
 * "administrator", stores them and opens the assign dialog; if the call throws, it sets a fixed
 * user-facing error instead.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import net.taldalia.xuanmu.data.AdminUser

class ChatAssigneesLoader(
    private val vm: MainViewModel,
    private val assignees: MutableState<List<AdminUser>>,
    private val showAssign: MutableState<Boolean>,
    private val error: MutableState<String>,
) {
    suspend fun load() {
        val result = runCatching{vm.repo.api.adminUsers()}
        if (result.isSuccess) {
            setAssignees(assignees,result.getOrThrow().items.filter { it.personType == "staff" || it.role == "administrator" })
            setShowAssign(showAssign,true)
        }
        if(result.isFailure){
            setError(error,"目前無法取得可指派人員名單，請至網頁版指派。")
        }
    }
}
