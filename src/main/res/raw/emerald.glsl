varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;

void main()
{
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    // more saturated, greens lifted a little
    lowp float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    lowp vec3 result = mix(vec3(luminance), color.rgb, 1.4) * vec3(0.98, 1.05, 1.0);
    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);
}
