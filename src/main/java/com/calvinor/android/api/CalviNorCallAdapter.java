package com.calvinor.android.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Makes Retrofit service methods that return CalviNorCall produce one wrapping the underlying call.
 */
final class CalviNorCallAdapter<R> implements CallAdapter<R, CalviNorCall<R>> {

	private final Retrofit retrofitConfig;
	private final Annotation[] annotations;
	private final Executor callbackExecutor;
	private final Type responseType;

	CalviNorCallAdapter(Retrofit retrofitConfig, Annotation[] annotations, Executor callbackExecutor, Type responseType) {
		this.retrofitConfig = retrofitConfig;
		this.annotations = annotations;
		this.callbackExecutor = callbackExecutor;
		this.responseType = responseType;
	}

	@Override
	public Type responseType() {
		return responseType;
	}

	@Override
	public CalviNorCall<R> adapt(Call<R> delegateCall) {
		return new CalviNorCall<>(retrofitConfig, annotations, delegateCall, callbackExecutor);
	}


	static final class AdapterFactory extends CallAdapter.Factory {

		@Override
		public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
			final Class<?> rawType = CallAdapter.Factory.getRawType(returnType);
			// Returning null leaves other return types to other adapter factories.
			if (rawType != CalviNorCall.class) {
				return null;
			}

			// A raw CalviNorCall has no response type to decode, so it is rejected when the service
			// is built.
			if (!(returnType instanceof ParameterizedType)) {
				throw new IllegalStateException(
						"CalviNorCall must have generic type (e.g., CalviNorCall<Response>)");
			}

			// For CalviNorCall<Foo> this yields Foo, which is the type body converters decode.
			final Type responseType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) returnType);
			final Executor callbackExecutor = retrofit.callbackExecutor();
			return new CalviNorCallAdapter<>(retrofit, annotations, callbackExecutor, responseType);
		}

	}
}
