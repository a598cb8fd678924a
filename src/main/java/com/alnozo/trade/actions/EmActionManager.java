package com.alnozo.trade.actions;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.request.DataRecord;

import java.util.Vector;

/**
 * Runs the action chains ({@link EmAction}) of the controls. A method returning 1 (a request
 * was sent) makes its chain wait for the reply of that function id: {@link #doSuccessAction}
 * goes on with the rest of the chain, {@link #doFailedAction} runs its "fail" methods. A check
 * method calls {@link #moveToNextCursor} and then one of the ...ByCtrl methods, which take the
 * chain over.
 */
public final class EmActionManager {
	private static EmActionManager instance = null;

	/** One running chain. */
	private static final class Run {
		final EmBaseCtrl ctrl;
		final EmAction action;
		int cursor = 0;
		int callId = -1;
		boolean moved = false;
		DataRecord record = null;
		Vector records = null;

		Run(EmBaseCtrl ctrl, EmAction action) {
			this.ctrl = ctrl;
			this.action = action;
		}
	}

	private final Vector runs = new Vector();
	private final Vector timeoutRuns = new Vector();

	public static EmActionManager getInstance() {
		if (instance == null) {
			instance = new EmActionManager();
		}
		return instance;
	}

	/** Starts the chain of the control's event, if its definition has one. */
	public void doAction(EmBaseCtrl ctrl, int event) {
		if (ctrl == null || ctrl.getConfig() == null) {
			return;
		}
		EmAction action = ctrl.getConfig().getAction(event);
		if (action != null) {
			Run run = new Run(ctrl, action);
			runs.add(run);
			execute(run, action.steps);
		}
	}

	private void execute(Run run, Vector steps) {
		while (run.cursor < steps.size()) {
			EmMethod m = (EmMethod) steps.get(run.cursor);
			int at = run.cursor;
			run.moved = false;
			int ret = m.doMethod(run.action.event, run.ctrl, run.record, run.records);
			if (run.moved || run.cursor != at || !runs.contains(run)) {
				return;
			}
			if (ret == 1) {
				run.callId = m.getPackageId();
				run.cursor++;
				return;
			}
			if (ret == -1) {
				runs.remove(run);
				return;
			}
			run.cursor++;
		}
		runs.remove(run);
	}

	private Run findByCtrl(EmBaseCtrl ctrl) {
		for (int i = runs.size() - 1; i >= 0; i--) {
			Run run = (Run) runs.get(i);
			if (run.ctrl == ctrl) {
				return run;
			}
		}
		return null;
	}

	private Run findByCall(int callId) {
		for (int i = runs.size() - 1; i >= 0; i--) {
			Run run = (Run) runs.get(i);
			if (run.callId == callId) {
				return run;
			}
		}
		return null;
	}

	/** The running check of ctrl steps past its current method; its result follows. */
	public void moveToNextCursor(EmBaseCtrl ctrl) {
		Run run = findByCtrl(ctrl);
		if (run != null) {
			run.moved = true;
			run.cursor++;
		}
	}

	public void doSuccessActionByCtrl(EmBaseCtrl ctrl) {
		Run run = findByCtrl(ctrl);
		if (run != null) {
			execute(run, run.action.steps);
		}
	}

	public void doFailedActionByCtrl(EmBaseCtrl ctrl) {
		Run run = findByCtrl(ctrl);
		if (run != null) {
			fail(run);
		}
	}

	private void fail(Run run) {
		runs.remove(run);
		Run failRun = new Run(run.ctrl, run.action);
		failRun.record = run.record;
		failRun.records = run.records;
		runs.add(failRun);
		execute(failRun, run.action.failSteps);
	}

	public void doSuccessAction(int callId) {
		doSuccessAction(callId, null, null);
	}

	/** Goes on with the chain that waits for callId, with the reply's meta and rows. */
	public void doSuccessAction(int callId, DataRecord meta, Vector rows) {
		Run run = findByCall(callId);
		if (run != null) {
			run.callId = -1;
			run.record = meta;
			run.records = rows;
			execute(run, run.action.steps);
		}
	}

	public void doFailedAction(int callId) {
		doFailedAction(callId, null, null);
	}

	public void doFailedAction(int callId, DataRecord meta, Vector rows) {
		Run run = findByCall(callId);
		if (run != null) {
			run.record = meta;
			run.records = rows;
			fail(run);
		}
	}

	public boolean hasTimeoutActions(EmBaseCtrl ctrl) {
		Run run = findByCtrl(ctrl);
		return run != null && run.action.timeoutSteps.size() > 0;
	}

	/** Drops the chains of ctrl, keeping those with timeout methods for {@link #doTimeoutActions}. */
	public void cancelActionByCtrl(EmBaseCtrl ctrl) {
		for (int i = runs.size() - 1; i >= 0; i--) {
			Run run = (Run) runs.get(i);
			if (run.ctrl == ctrl) {
				runs.remove(i);
				if (run.action.timeoutSteps.size() > 0) {
					timeoutRuns.add(run);
				}
			}
		}
	}

	public void doTimeoutActions() {
		Vector pending = new Vector(timeoutRuns);
		timeoutRuns.clear();
		for (int i = 0; i < pending.size(); i++) {
			Run old = (Run) pending.get(i);
			Run run = new Run(old.ctrl, old.action);
			runs.add(run);
			execute(run, old.action.timeoutSteps);
		}
	}

	/** Drops the waiting chains. */
	public void clear() {
		runs.clear();
	}

	public void clearAll() {
		runs.clear();
		timeoutRuns.clear();
	}
}
