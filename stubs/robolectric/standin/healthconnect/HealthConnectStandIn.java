package standin.healthconnect;

import androidx.health.connect.client.HealthConnectClient;
import androidx.health.connect.client.PermissionController;
import androidx.health.connect.client.records.InstantaneousRecord;
import androidx.health.connect.client.records.IntervalRecord;
import androidx.health.connect.client.records.Record;
import androidx.health.connect.client.request.AggregateGroupByDurationRequest;
import androidx.health.connect.client.request.AggregateGroupByPeriodRequest;
import androidx.health.connect.client.request.AggregateRequest;
import androidx.health.connect.client.request.ChangesTokenRequest;
import androidx.health.connect.client.request.ReadRecordsRequest;
import androidx.health.connect.client.response.InsertRecordsResponse;
import androidx.health.connect.client.response.ReadRecordsResponse;
import androidx.health.connect.client.time.TimeRangeFilter;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * Stands in for the Health Connect provider: an in-memory records store behind the client interface,
 * with the permissions the user granted. Inserted records get an id; reads filter by type and time.
 * What the app never calls is not offered.
 */
public final class HealthConnectStandIn implements HealthConnectClient, PermissionController {
    private static final HealthConnectStandIn INSTANCE = new HealthConnectStandIn();
    private final List<Record> records = new ArrayList<>();
    private final Set<String> granted = new HashSet<>();

    public static HealthConnectStandIn get() {
        return INSTANCE;
    }

    synchronized void grant(Set<String> permissions) {
        granted.addAll(permissions);
    }

    synchronized Set<String> granted() {
        return new HashSet<>(granted);
    }

    @Override
    public PermissionController getPermissionController() {
        return this;
    }

    @Override
    public Object getGrantedPermissions(Continuation<? super Set<String>> continuation) {
        return granted();
    }

    @Override
    public synchronized Object revokeAllPermissions(Continuation<? super Unit> continuation) {
        granted.clear();
        return Unit.INSTANCE;
    }

    @Override
    public synchronized Object insertRecords(List<? extends Record> inserted, Continuation<? super InsertRecordsResponse> continuation) {
        List<String> ids = new ArrayList<>();
        for (Record record : inserted) {
            records.add(record);
            ids.add(UUID.randomUUID().toString());
        }
        return new InsertRecordsResponse(ids);
    }

    @Override
    public synchronized <T extends Record> Object readRecords(ReadRecordsRequest<T> request, Continuation<? super ReadRecordsResponse<T>> continuation) {
        Class<T> type = JvmClassMappingKt.getJavaClass(request.getRecordType());
        TimeRangeFilter range = request.getTimeRangeFilter();
        List<T> found = new ArrayList<>();
        for (Record record : records) {
            Instant time = record instanceof IntervalRecord ? ((IntervalRecord) record).getStartTime() : ((InstantaneousRecord) record).getTime();
            // Only the filter's Instant bounds apply, and page size and token are ignored. A
            // local-time filter therefore matches every record of the type, and all hits come in
            // one page with a null next token.
            if (type.isInstance(record) && (range.getStartTime() == null || !time.isBefore(range.getStartTime()))
                    && (range.getEndTime() == null || time.isBefore(range.getEndTime()))) {
                found.add(type.cast(record));
            }
        }
        return new ReadRecordsResponse<>(found, null);
    }

    @Override
    public Object updateRecords(List<? extends Record> list, Continuation<? super Unit> continuation) {
        throw new UnsupportedOperationException("not offered by the stand-in");
    }

    @Override
    public Object deleteRecords(KClass<? extends Record> type, List<String> ids, List<String> clientIds, Continuation<? super Unit> continuation) {
        throw new UnsupportedOperationException("not offered by the stand-in");
    }

    @Override
    public Object deleteRecords(KClass<? extends Record> type, TimeRangeFilter range, Continuation<? super Unit> continuation) {
        throw new UnsupportedOperationException("not offered by the stand-in");
    }

    @Override
    public <T extends Record> Object readRecord(KClass<T> type, String id, Continuation<? super androidx.health.connect.client.response.ReadRecordResponse<T>> continuation) {
        throw new UnsupportedOperationException("not offered by the stand-in");
    }

    @Override
    public Object aggregate(AggregateRequest request, Continuation<? super androidx.health.connect.client.aggregate.AggregationResult> continuation) {
        throw new UnsupportedOperationException("not offered by the stand-in");
    }

    @Override
    public Object aggregateGroupByDuration(AggregateGroupByDurationRequest request, Continuation<? super List<androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration>> continuation) {
        throw new UnsupportedOperationException("not offered by the stand-in");
    }

    @Override
    public Object aggregateGroupByPeriod(AggregateGroupByPeriodRequest request, Continuation<? super List<androidx.health.connect.client.aggregate.AggregationResultGroupedByPeriod>> continuation) {
        throw new UnsupportedOperationException("not offered by the stand-in");
    }

    @Override
    public Object getChangesToken(ChangesTokenRequest request, Continuation<? super String> continuation) {
        throw new UnsupportedOperationException("not offered by the stand-in");
    }

    @Override
    public Object getChanges(String token, Continuation<? super androidx.health.connect.client.response.ChangesResponse> continuation) {
        throw new UnsupportedOperationException("not offered by the stand-in");
    }
}
