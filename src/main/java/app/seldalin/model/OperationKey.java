package app.seldalin.model;

import java.util.Objects;

/**
 * One operation of the floating ball: its mode (slide or click) and type (gesture or button).
 * Two keys are equal when both parts are.
 */
public final class OperationKey {
    public final String operationMode;
    public final String operationType;

    public OperationKey(String operationMode, String operationType) {
        this.operationMode = operationMode;
        this.operationType = operationType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OperationKey)) {
            return false;
        }
        OperationKey other = (OperationKey) o;
        return Objects.equals(operationMode, other.operationMode)
                && Objects.equals(operationType, other.operationType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(operationMode, operationType);
    }

    @Override
    public String toString() {
        return operationMode + ":" + operationType;
    }
}
