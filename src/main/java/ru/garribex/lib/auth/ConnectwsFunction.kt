/*
 * Wraps a call to connectws in a no-argument function object, so the whole set of shared auth
 * state can be handed around as a plain () -> Unit callback. Each invocation passes the same
 * captured state holders, so whatever one call writes into them is seen by the next call and by
 * any UI reading those states.
 */
package ru.garribex.lib.auth

import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.CoroutineScope
import ru.garribex.lib.data.AuthViewModel

private class ConnectwsFunction(
    private val coroutineScope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val showReset: MutableState<Boolean>,
    private val session: MutableState<String?>,
    private val reconnecting: MutableState<Boolean>,
    private val closeF: MutableState<(suspend () -> Unit)?>,
    private val status : MutableState<AuthStatus>,
    private val regToken : MutableState<String?>,
    private val authViewModel : AuthViewModel,
    private val navigator : Navigator,
    private val menuScreen : Screen,
) : () -> Unit {
    /**
     * Holds no state of its own beyond the captured references; every call forwards the identical
     * arguments to connectws.
     */
    override fun invoke() {
        connectws(
            coroutineScope,
            loading,
            error,
            showReset,
            session,
            reconnecting,
            closeF,
            status,
            regToken,
            authViewModel,
            navigator,
            menuScreen,
        )
    }
}
