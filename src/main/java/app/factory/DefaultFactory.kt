/*
 * Supplies a new LocalStore instance each time it is invoked.
 */
package app.factory

import store.LocalStore

object DefaultFactory : () -> Any? {

    override fun invoke(): Any? {
        return LocalStore()
    }
}
