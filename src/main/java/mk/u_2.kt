package mk

/** The processing state: [a] while the server works on the image, then its result or the failure. */
sealed class u_2 {
    object Running : u_2()
    data class Done(val path: String) : u_2()
    data class Failed(val message: String?) : u_2()

    companion object {
        @JvmField
        val a: u_2 = Running
    }
}
