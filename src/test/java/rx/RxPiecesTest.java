/*
 * JUnit tests of rx pieces called through their short method names: what f_2.a(...).a() returns, a
 * periodic schedule on a u, and request and producer handling in a y subclass. TestScheduler
 * drives time, so nothing waits on a real clock.
 */
package rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import rx.schedulers.TestScheduler;

public class RxPiecesTest {

  /** A y that counts nothing; request/setProducer are what is tested. */
  static class Sub extends y<Object> {
    Sub() {
    }

    Sub(y<?> parent) {
      super(parent);
    }

    @Override public void onCompleted() {
    }

    @Override public void onError(Throwable e) {
    }

    @Override public void onNext(Object o) {
    }
  }

  @Test
  public void completionUnsubscribesWhatTheJAdded() {
    final rx.h.d resource = new rx.h.d();
    z done = f_2.a(s -> {
      s.a(resource);
      s.a();
    }).a();
    assertTrue(done.b());
    assertTrue(resource.b());

    final rx.h.d open = new rx.h.d();
    z pending = f_2.a(s -> s.a(open)).a();
    assertFalse(open.b());
    pending.c_();
    assertTrue(open.b());
  }

  @Test
  public void periodicScheduleRunsEachPeriodUntilUnsubscribed() {
    TestScheduler clock = new TestScheduler();
    final Scheduler.Worker w = clock.createWorker();
    // Forwards to the TestScheduler worker, so actions run only as clock.advanceTimeBy moves time.
    // The four-argument a used below is not overridden here.
    u worker = new u() {
      @Override public z a(rx.functions.Action0 action) {
        return rx.h.d.of(w.schedule(action));
      }

      @Override public z a(rx.functions.Action0 action, long delay, TimeUnit unit) {
        return rx.h.d.of(w.schedule(action, delay, unit));
      }

      @Override public long a() {
        return w.now();
      }

      @Override public boolean b() {
        return w.isUnsubscribed();
      }

      @Override public void c_() {
        w.unsubscribe();
      }
    };
    final int[] runs = {0};
    z periodic = worker.a(() -> runs[0]++, 5, 10, TimeUnit.MILLISECONDS);
    clock.advanceTimeBy(4, TimeUnit.MILLISECONDS);
    assertEquals(0, runs[0]);
    // That makes 35 ms in total with a 5 ms delay and a 10 ms period, so runs at 5, 15, 25 and 35
    // ms give 4.
    clock.advanceTimeBy(31, TimeUnit.MILLISECONDS);
    assertEquals(4, runs[0]);
    periodic.c_();
    clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
    assertEquals(4, runs[0]);
  }

  @Test
  public void requestsAddUpUntilAProducerIsSet() {
    final List<Long> got = new ArrayList<>();
    Producer producer = got::add;

    Sub sub = new Sub();
    sub.a(3);
    sub.a(4);
    sub.a(producer);
    sub.a(2);
    // The 3 and 4 asked for before any producer are expected to reach it as one 7 when it is set,
    // and the later 2 goes straight through.
    assertEquals(List.of(7L, 2L), got);

    got.clear();
    Sub saturated = new Sub();
    saturated.a(Long.MAX_VALUE - 1);
    // Long.MAX_VALUE - 1 plus 5 would overflow a long. The total is expected capped at
    // Long.MAX_VALUE, which is also the value a fresh Sub that asked for nothing passes.
    saturated.a(5);
    saturated.a(producer);
    new Sub().a(producer);
    assertEquals(List.of(Long.MAX_VALUE, Long.MAX_VALUE), got);
  }

  @Test
  public void withNothingRequestedTheParentTakesTheProducer() {
    final List<Long> got = new ArrayList<>();
    Sub parent = new Sub();
    parent.a(6);
    // The child asked for nothing and has a parent, so the expected 6 is the parent's request.
    new Sub(parent).a((Producer) got::add);
    assertEquals(List.of(6L), got);
  }

  @Test(expected = IllegalArgumentException.class)
  public void negativeRequestIsRefused() {
    new Sub().a(-1);
  }
}
