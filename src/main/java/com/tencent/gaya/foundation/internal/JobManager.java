/*
 * Hands out cached job workers and creates jobs bound to this manager. findOrCreateWorker looks in
 * specs for one whose scene and type match the request. If that spec is missing or reports itself
 * invalid, it is replaced by a freshly built one. The worker stored for the spec in workerMap is
 * then returned, and one is created and stored on first use. get(Scene) asks for a Single worker
 * in that scene, get(Type) asks for a worker of that type in the Work scene, and the newJob
 * overloads wrap a runnable or callable in a JobImpl together with this manager.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.Job;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.framework.StatelessComponent;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.gaya.framework.tools.Streams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 异步任务管理器
 **/
@SDKCompRefer(interfaceCls = SDKJobs.class)
public class JobManager extends StatelessComponent implements SDKJobs {

    private final List<JobWorkerImpl.WorkerSpec> specs = new ArrayList<>();
    /**
     * Maps each spec to its worker; an entry is removed along with its spec once that spec reports
     * invalid.
     */
    private final Map<JobWorkerImpl.WorkerSpec, JobWorker> workerMap = new HashMap<>();

    private JobWorker findOrCreateWorker(final JobWorker.Scene scene, final JobWorker.Type type) {
        // 从specs中找到一个可用的
        JobWorkerImpl.WorkerSpec spec = Streams.singleWhere(specs, new Streams.FindFilter<JobWorkerImpl.WorkerSpec>() {
            @Override
            public boolean find(JobWorkerImpl.WorkerSpec item) {
                return (item.getScene() == scene && item.getType() == type);
            }
        });
        // An invalid spec is removed from both collections before a replacement is built. For
        // example, if the Work/Single spec reports invalid, it and its worker are dropped and a
        // new WorkSpec(Single) is added to specs. The worker lookup below then finds nothing for
        // it and creates a new JobWorkerImpl.
        if (isInvalid(spec)) {
            if (null != spec) {
                specs.remove(spec);
                workerMap.remove(spec);
            }
            spec = createSpec(scene, type);
            if (null != spec) {
                specs.add(spec);
            }
        }

        JobWorker worker = workerMap.get(spec);
        if (null == worker) {
            JobWorkerImpl impl = new JobWorkerImpl(spec);
            worker = impl;
            if (null != impl.callback) {
                spec.setCallback(impl.callback);
            }
            workerMap.put(spec, worker);
        }

        return worker;
    }

    /**
     * Only the Work and UserUI scenes produce a spec; any other scene yields null and nothing is
     * added to specs.
     */
    private static JobWorkerImpl.WorkerSpec createSpec(JobWorker.Scene scene, JobWorker.Type type) {
        JobWorkerImpl.WorkerSpec spec = null;

        if (scene == JobWorker.Scene.Work) {
            spec = new JobWorkerImpl.WorkSpec(type);
        } else if (scene == JobWorker.Scene.UserUI) {
            spec = new JobWorkerImpl.UserUiSpec(type);
        }

        return spec;
    }

    private static boolean isInvalid(JobWorkerImpl.WorkerSpec spec) {
        return null == spec || !spec.isValid();
    }

    @Override
    public JobWorker get(JobWorker.Scene scene) {
        return findOrCreateWorker(scene, JobWorker.Type.Single);
    }

    @Override
    public JobWorker get(JobWorker.Type type) {
        return findOrCreateWorker(JobWorker.Scene.Work, type);
    }

    @Override
    public Job<?> newJob(Runnable runnable) {
        return new JobImpl(this, runnable);
    }

    @Override
    public Job<?> newJob(Runnable runnable, Job.Listener callback) {
        return new JobImpl(this, runnable, callback);
    }

    @Override
    public <V> Job<V> newJob(Callable<V> callable) {
        return new JobImpl<V>(this, callable);
    }

    @Override
    public <V> Job<V> newJob(Callable<V> callable, Job.Listener callback) {
        return new JobImpl<V>(this, callable, null, callback);
    }

    @Override
    public <V> Job<V> newJob(Callable<V> callable, V finalResult) {
        return new JobImpl<V>(this, callable, finalResult, null);
    }

    @Override
    public <V> Job<V> newJob(Callable<V> callable, V finalResult, Job.Listener callback) {
        return new JobImpl<V>(this, callable, finalResult, callback);
    }
}
