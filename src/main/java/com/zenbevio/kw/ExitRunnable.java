/*
 * Runnable that ends the process with exit status zero.
 */
package com.zenbevio.kw;

final class ExitRunnable implements Runnable {
    @Override
    public void run() {
        System.exit(0);
    }
}
